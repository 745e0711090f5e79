/*
 * Lets the user choose which book folders a search should cover, then passes the choices on to
 * DetailListViewOkSelected. onCreate lists the folders under the html assets, skipping css and
 * fonts. It adds one checkbox per folder to cbConstLayout, followed by a search button. Each
 * checkbox click updates selectedBooksArray, and the search button sends that list along with the
 * globalQuery extra this screen was started with.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;

public class BooksChecBoxSelection extends AppCompatActivity {


    LinearLayout cbConstLayout;
    /**
     * Holds the names of checked folders in the order they were checked; a name is added on check
     * and removed on uncheck, so each name appears at most once.
     */
    ArrayList<String> selectedBooksArray = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedBooksArray = savedInstanceState.getStringArrayList("seletectedBooksArray");
        }
        setContentView(R.layout.activity_books_chec_box_selection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("تلاش کے لیے کتب منتخب کریں۔");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Used here only to be forwarded unchanged to the results screen.
        final String globalQuery = getIntent().getStringExtra("globalQuery");

        AssetManager assetManager = getAssets();

        ArrayList<String> btnNameArrayList = new ArrayList<String>();

        cbConstLayout = findViewById(R.id.cbConstLayout);


        try {

            String[] fileList = assetManager.list("html");
            for (String file : fileList) {
                // Same split as the book list: a dot after the first character marks a file, and
                // anything else is a folder.
                if (file.indexOf(".") > 0) {
                    // This is a file
                    System.out.println("This is a file = " + file);
                } else {
                    if (!file.equals("css") && !file.equals("fonts")) {
                        btnNameArrayList.add(file);
                    }
                    System.out.println("This is a directory = " + file);
                }
            }

            String[] bookNamesArray = btnNameArrayList.toArray(new String[btnNameArrayList.size()]);

            // create checkboxes dynamically and add them to the layout

            Integer n = 0;
            // Checkbox ids run from 0 upward in listing order, so the first folder gets id 0 and
            // the third gets id 2.
            for (String btnName : bookNamesArray) {

                // new checkbox for the book.
                final CheckBox cb = new CheckBox(this);
                cb.setText(btnName);
                cb.setTextColor(Color.WHITE);
                cb.setId(n);
                n++;
                cb.setOnClickListener(getOnClickDoSomething(cb));
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A checkbox has already toggled its state when the click listener runs,
                        // so checking adds the name and unchecking removes it.
                        if (cb.isChecked()) {
                            System.out.println("This is Checked!");
                            System.out.println("cb id = " + cb.getId());
                            System.out.println("cb id = " + cb.getText());
                            selectedBooksArray.add(cb.getText().toString());
                        } else {
                            System.out.println("This is UnChecked!");
                            // remove(Object) deletes the matching name, and if the name is absent
                            // nothing changes.
                            selectedBooksArray.remove(cb.getText().toString());
                        }
                    }


                });
                // add to layout.
                cbConstLayout.addView(cb);
            }

            // create the search button and add it to the layout

            Button searchButton = new Button(this);
            searchButton.setText("تلاش کریں");


            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    System.out.println("Selected Books to Search = " + selectedBooksArray);

                    Intent anotherIntent = new Intent(BooksChecBoxSelection.this,DetailListViewOkSelected.class);
                    // The extra key is spelled seletectedBooksArray, and the receiving screen must
                    // use the same spelling; an empty list is sent if nothing is checked.
                    anotherIntent.putStringArrayListExtra("seletectedBooksArray", selectedBooksArray);
                    anotherIntent.putExtra("globalQuery",globalQuery);
                    startActivity(anotherIntent);
                }


            });
            // Added after the loop, so the button sits below all the checkboxes.
            cbConstLayout.addView(searchButton);

        } catch (final IOException e) {
            e.printStackTrace();
        }


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "مولیٰ بس", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

    }

    /**
     * Returns a listener that only prints the given button's id and text; CheckBox extends Button,
     * so a checkbox can be passed in.
     */
    View.OnClickListener getOnClickDoSomething(final Button button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Checkbox ID = " + button.getId());
                System.out.println("Checkbox Text = " + button.getText().toString());
            }
        };

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // the boxes keep their checks when the screen is made again, and so does this list
        outState.putStringArrayList("seletectedBooksArray", selectedBooksArray);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        onBackPressed();

        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
