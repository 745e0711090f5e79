/*
 * Shows a fixed expandable menu and, on a button press, walks the app's bundled assets from a
 * typed path to collect every subfolder. onCreate fills the header and child lists with
 * prepareListData before handing them to MyExpandableListAdapter, so the adapter receives lists
 * that are already filled. The Go button clears folderArrayList and calls listAssetFiles. That
 * method recurses depth-first and appends each folder path it meets. The result is only printed to
 * standard output.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookDirectoryList extends AppCompatActivity {

    MyExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;
    /**
     * Replaced by a fresh list in prepareListData, so this initial list is never the one the
     * adapter receives; the same holds for listDataChild.
     */
    List<String> listDataHeader = new ArrayList<>() ;
    HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();

    /**
     * Filled by listAssetFiles in depth-first order, parent before children, and cleared at the
     * start of each Go click so that results of earlier walks do not pile up.
     */
    ArrayList<String> folderArrayList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_directory_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);




        Button goButton = findViewById(R.id.goButton);
        //add click event
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderArrayList.clear();
                EditText pathText = findViewById(R.id.pathText);
                // The typed path is trimmed, and an empty result means the asset root, which
                // listAssetFiles handles without adding a leading slash.
                String totalPath = pathText.getText().toString().trim();

                listAssetFiles(totalPath);

                System.out.println("All Found Directories = " + folderArrayList);
            }
        });

// get the listview
        expandableListView = findViewById(R.id.expFilesList);

        // preparing list data
        prepareListData();

        // Must come after prepareListData, because that method swaps in new list objects and the
        // adapter keeps whichever objects it is given here.
        expandableListAdapter = new MyExpandableListAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        expandableListView.setAdapter(expandableListAdapter);


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "میں تیری تبلیغ کو دنیا کے کناروں تک پہنچاؤں گا", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    /**
     * Lists the entries under path through AssetManager and treats any name that has no dot as a
     * folder: it records the full path, then recurses into it before moving on to the next
     * sibling. For path html holding folder a, which holds folder b, folderArrayList gets html/a
     * and then html/a/b. A dotless file is also recursed into; its listing is empty, so it only
     * prints the failed-path message.
     */
    public void listAssetFiles(String path) {

            try {
                AssetManager assetManager = getAssets();
                String[] list = assetManager.list(path);
                // AssetManager.list returns an empty array for a missing path, for a file and for
                // an empty folder, and all three land in the else branch below.
                if (list.length > 0) {
                    // This is a directory
                    for (String file : list) {
                        if (file.indexOf(".") < 0) {
                            // this is a dir
                            // recurse
                            if (path.equals("")){
                                String newPath = file;
                                System.out.println("This is a folder = " + newPath);
                                folderArrayList.add(newPath);
                                listAssetFiles(file);
                            }
                            else {
                                String newPath = path + '/' + file;
                                System.out.println("This is a folder = " + newPath);
                                folderArrayList.add(newPath);
                                listAssetFiles(path + '/' + file);
                            }

                        } else {
                            // This is a file
                            System.out.println("This is a file = " + path + "/" + file);
                        }
                    }
                } else {
                    System.out.println("Failed Path = " + path);
                    System.out.println("Check path again.");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

    /*
 * Preparing the list data
 */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Adding header data
        listDataHeader.add("Catalog");
        listDataHeader.add("My Account");
        listDataHeader.add("Library Info");
        listDataHeader.add("Logout");

        // Adding child data
        List<String> upComing = new ArrayList<>();
        upComing.add("Automobile");
        upComing.add("Computer Science");
        upComing.add("Civil");
        upComing.add("Electronics and Communication");
        upComing.add("Electrical and Electronics");
        upComing.add("Information science");
        upComing.add("Industrial Production");
        upComing.add("Mechanical");
        upComing.add("Basic Sciences");

        List<String> nowShowing = new ArrayList<>();
        nowShowing.add("Check Holds");
        nowShowing.add("Unreserve Books");

        List<String> comingSoon = new ArrayList<>();
        comingSoon.add("Library Hours");
        comingSoon.add("Contact library");

        // Each child list is keyed by its header text; Logout gets no entry, so looking it up in
        // listDataChild returns null.
        listDataChild.put(listDataHeader.get(0), upComing);// Header, Child data
        listDataChild.put(listDataHeader.get(1), nowShowing);
        listDataChild.put(listDataHeader.get(2), comingSoon);
    }

}
