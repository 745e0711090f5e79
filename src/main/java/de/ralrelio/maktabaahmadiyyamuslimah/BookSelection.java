/*
 * Lists the top-level folders under the html assets so the user can pick one, then opens
 * BookSelectionSingle with the chosen name in the bookUrl extra. onCreate reads the listing once
 * and splits it into files and folders by looking for a dot. Only folders other than css and fonts
 * are kept for display. The options menu links to MainActivity and HtmlDetailSearchOk.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class BookSelection extends AppCompatActivity {

    ArrayAdapter<String> myAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_selection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("کتب کی فہرست");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ArrayList<String> directoryArrayList = new ArrayList<>();
        final ListView lv = findViewById(R.id.filesListView);

        try {
            String[] fileList = getAssets().list("html");

            for (String file : fileList) {
                // A dot after the first character marks a file; a name with no dot, or with a dot
                // only at the start, counts as a folder.
                if (file.indexOf(".") > 0) {
                    // This is a file
                    System.out.println("This is a file = " + file);
                } else {
                    // css and fonts are left out of the shown list, but they stay in fileList.
                    if (!file.equals("css") && !file.equals("fonts")){
                        directoryArrayList.add(file);
                    }
                    System.out.println("This is a directory = " + file);
                }
            }
            lv.setAdapter(new ArrayAdapter<String>(this,R.layout.list_item,R.id.lblListItem,fileList));
        }catch(IOException e){
            e.printStackTrace();
            System.out.println("No Files Selected");

        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, final View view, int position, long id) {

                String lvFileName = directoryArrayList.get(position);
                Intent anotherIntent = new Intent(BookSelection.this,BookSelectionSingle.class);
                // BookSelectionSingle reads this name back from the bookUrl extra and lists the
                // matching folder under html.
                anotherIntent.putExtra("bookUrl", lvFileName);
                startActivity(anotherIntent);

            }
        });


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "میری سرشت میں ناکامی کا خمیر نہیں!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // The adapter set below replaces the earlier one, so the list shows only the filtered
        // folder names.
        System.out.println("directoryArrayList = " + Arrays.toString(directoryArrayList.toArray()));

        myAdapter =new ArrayAdapter<String>(this,R.layout.list_item,R.id.lblListItem,directoryArrayList);
        lv.setAdapter(myAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_book_selection, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both recognised items start a new activity, and every case, including unknown ones,
        // still passes on to the superclass.
        switch (item.getItemId()) {
            case R.id.app_bar_home:
                Intent homeIntent = new Intent(BookSelection.this,MainActivity.class);
                startActivity(homeIntent);
                break;

            case R.id.app_bar_search:
                // User chose the "Search" item, show the search screen
                Intent searchIntent = new Intent(BookSelection.this,HtmlDetailSearchOk.class);
                startActivity(searchIntent);
                break;


            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                break;

        }
        return super.onOptionsItemSelected(item);

    }
}
