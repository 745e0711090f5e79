/*
 * Shows the page paths received from a search as a plain list and opens a chosen page in
 * BookViewer. The list arrives under the extra key and the search text under globalQuery. A tap
 * sends the tapped path under key and the search text under foundStringText.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class ListViewActivity extends MainActivity {


	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Found in Books");

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "میری سرشت میں ناکامی کا خمیر نہیں!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

		//The key argument here must match that used in the other activity
        ArrayList<String> receivedFoundFiles = (ArrayList<String>) getIntent().getSerializableExtra("key"); //all found files in an Arraylist
        final String globalQuery = getIntent().getStringExtra("globalQuery"); //String can be null

		// Each row shows the entry's toString, here the raw path such as html/page.html.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, receivedFoundFiles);
		ListView listView = findViewById(R.id.foundItemsListView);
		listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The item at the tapped position is the path string from the received list, so it
                // is passed on unchanged.
                String selectedFromList = (String) (parent.getItemAtPosition(position));
				System.out.println("Value is " + selectedFromList);

				Bundle bundleItems = new Bundle();
				bundleItems.putString("key", selectedFromList);
                Intent intentWebBrowser = new Intent(ListViewActivity.this,BookViewer.class);
                intentWebBrowser.putExtras(bundleItems);
                // The search text moves to a different key, foundStringText, for BookViewer; it is
                // null when no globalQuery arrived.
                intentWebBrowser.putExtra("foundStringText",globalQuery);
				startActivity(intentWebBrowser);

            }
        });
	}

}
