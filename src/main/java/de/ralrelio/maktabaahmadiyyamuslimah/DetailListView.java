/*
 * Shows search results that another screen has already computed, and passes a chosen result on to
 * BookViewer. Two index-aligned string lists arrive as intent extras: one holds matched text
 * excerpts and the other holds the asset path each excerpt came from. Only the excerpts appear in
 * the list. Tapping a row looks up the path at the same position and starts BookViewer with that
 * path, the query and the tapped excerpt.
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

public class DetailListView extends MainActivity {


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_list_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Found Results");

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "میری سرشت میں ناکامی کا خمیر نہیں!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // Both lists must have the same order and length, because the click handler uses a row's
        // position to index the path list; a missing extra yields null here.
        final ArrayList<String> foundList = (ArrayList<String>) getIntent().getSerializableExtra("keyFoundFiles");
        final ArrayList<String> foundLinesList = (ArrayList<String>) getIntent().getSerializableExtra("keyLinesFound");
        final String globalQuery = getIntent().getStringExtra("globalQuery");

        System.out.println(foundList);
        System.out.println(foundLinesList);
        System.out.println(globalQuery);

        ArrayAdapter
                <String> adapter = new ArrayAdapter
                <>(this,
                android.R.layout.simple_list_item_1,
                foundLinesList);


        // Find the ListView resource.
        ListView mainListView = findViewById(R.id.foundItemsListView);
        // Set the ArrayAdapter as the ListView's adapter.
        mainListView.setAdapter( adapter );

        // A one-element array lets the anonymous listener below overwrite the text, which a plain
        // final local would not allow.
        final String foundStringText[] = {""};
// Item Click Listener for the listview
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
                foundStringText[0] = (String) parent.getItemAtPosition(position);

                String foundFile = foundList.get(position);

                System.out.println("Value is " + foundStringText[0]);
                System.out.println("Value is at line no = "+  position);
                System.out.println("Value is at line no = "+  foundFile);


                Bundle bundle = new Bundle();
                bundle.putStringArrayList("key", foundList);

                Intent intent = new Intent(DetailListView.this, BookViewer.class);
                intent.putExtras(bundle);
                intent.putExtra("globalQuery", globalQuery);
                intent.putExtra("foundStringText", foundStringText[0]);
                // This reuses the key that the bundle above filled with the whole path list;
                // putExtra after putExtras replaces that entry, so BookViewer receives only the
                // tapped path under key.
                intent.putExtra("key", foundFile);



                startActivity(intent);
            }
        };

        mainListView.setOnItemClickListener(itemClickListener);




    }

}
