/*
 * Lists the book files inside one folder of the html assets, named by the bookUrl extra, and opens
 * BookViewer on the chosen file. Folder names are turned into asset paths in two places: in
 * onCreate for the listing and in the click handler for the viewer key. Both places apply the same
 * mapping, so they must change together. Any menu item and the Back key simply close the screen.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

public class BookSelectionSingle extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_selection_single);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("کتب کی  تفصیلی فہرست");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        ArrayList<String> fileNameArrayList = new ArrayList<>();

        final ListView lv = findViewById(R.id.filesListView);

        String[] fileList = {};
        // Must be present: a missing bookUrl extra leaves this null, and the equals calls below
        // would then throw.
        final String bookFolder = getIntent().getStringExtra("bookUrl");
        try {
            final AssetManager am = getAssets();
            // The names fonts and css are mapped onto two fixed book folders, and every other name
            // is used as html/ followed by the name.
            if (bookFolder.equals("fonts")){
                fileList = am.list("html/manzoom-kalam");
            }
            else if (bookFolder.equals("css")){
                fileList = am.list("html/khutbaat-maolana-abdul-kareem-sialkoti");
            }
            else
                fileList = am.list("html/"+ bookFolder);


            System.out.println("bookFolder = " + bookFolder);

            for (String file : fileList) {
                // strip the extension and turn dashes into spaces
                int pos = file.length()-4;
                String pageName = file.substring(0,pos).replace('-',' ');

                fileNameArrayList.add(pageName);

                System.out.println(fileList);
            }
            lv.setAdapter(new ArrayAdapter<String>(this,R.layout.list_item,R.id.lblListItem,fileNameArrayList));
        }catch(IOException e){
            e.printStackTrace();
        }

        final String[] finalFileList = fileList;
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, final View view, int position, long id) {

                // The index lines up because fileNameArrayList is built from fileList in the
                // same order, one entry per file.
                String lvFileName = finalFileList[position];
                Intent anotherIntent = new Intent(BookSelectionSingle.this,BookViewer.class);
                if (bookFolder.equals("fonts")){
                    anotherIntent.putExtra("key", "html/manzoom-kalam/" + lvFileName);

                }
                else if (bookFolder.equals("css")){
                    anotherIntent.putExtra("key", "html/khutbaat-maolana-abdul-kareem-sialkoti/" + lvFileName);
                }
                else{
                    anotherIntent.putExtra("key", "html/"+ bookFolder + "/" + lvFileName);
                }

                // BookViewer searches the page for this text once loading ends; here the text is
                // empty.
                anotherIntent.putExtra("foundStringText","");
                startActivity(anotherIntent);

            }
        });
    }

    /**
     * Every menu item, not only Up, is treated as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        onBackPressed();

        return true;
    }

    @Override
    public void onBackPressed() {
        // finish is called before super, which also finishes the activity, so the screen closes
        // either way.
        finish();
        super.onBackPressed();
    }
}
