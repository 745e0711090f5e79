/*
 * Collects a search text and a scope choice, then hands the text to another screen without
 * searching itself. For a non-empty box, the label of the checked radio button picks the next
 * screen: one fixed label opens DetailListViewOkFinal, and any other opens BooksChecBoxSelection.
 * Both screens receive the text as globalQuery. An empty box shows a dialog built from
 * my_dialog_layout. The toolbar's menu item and the back key both close the screen.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class HtmlDetailSearchOk extends AppCompatActivity {

    String line;
    String query;
    int totLinesFound = 0;
    final ArrayList<String> foundList = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_detail_search_ok);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("تلاش کا نظام");

        Button myButton = findViewById(R.id.myButton);

        myButton.setOnClickListener(new View.OnClickListener() {
            String pattern;

            @Override
            public void onClick(View v) {
                TextView search = findViewById(R.id.searchText);
                pattern = search.getText().toString();

                if (pattern != null && !pattern.isEmpty()) {
                    RadioGroup searchGroup = findViewById(R.id.radioGroup);
                    // The checked button is found by id, then by its position in the group, then
                    // fetched back by that position; its visible label, not its id, decides where
                    // the search goes.
                    int radioSearchId = searchGroup.getCheckedRadioButtonId();
                    View selectedRadio = searchGroup.findViewById(radioSearchId);
                    final int radioSearch = searchGroup.indexOfChild(selectedRadio);
                    RadioButton selectedButton = (RadioButton) searchGroup.getChildAt(radioSearch);
                    String selectedText = selectedButton.getText().toString();
                    System.out.println("selectedText = " + selectedText);

                    // Only an exact match of this label, with no extra spaces, selects the
                    // all-books route; any other checked label leads to the book selection screen.
                    if (selectedText.equals("تمام کتب")) {
                        Intent intentAllBooks = new Intent(HtmlDetailSearchOk.this, DetailListViewOkFinal.class);

                        EditText et = findViewById(R.id.searchText);
                        // Read fresh from the box on each click and not trimmed; it is the only
                        // data passed on.
                        query = et.getText().toString();
                        intentAllBooks.putExtra("globalQuery", query);
                        startActivity(intentAllBooks);
                    } else {
                        Intent intentOptions = new Intent(HtmlDetailSearchOk.this, BooksChecBoxSelection.class);
                        EditText et = findViewById(R.id.searchText);
                        query = et.getText().toString();
                        intentOptions.putExtra("globalQuery", query);
                        startActivity(intentOptions);
                    }

                } else {
                    LayoutInflater inflater = getLayoutInflater();
                    int layout = R.layout.my_dialog_layout;
                    // Inflated with no parent because setView attaches it to the dialog.
                    View view = inflater.inflate(layout, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(HtmlDetailSearchOk.this);
                    builder.setView(view);
                    builder.setPositiveButton("ٹھیک ہے", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("MainActivity", "جزاک اللہ خیرا! ٹھیک ہے");
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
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
    }

    /**
     * Every menu item, including the home-as-up arrow enabled in onCreate, is treated as back, and
     * returning true marks it handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // finish is requested before the default back handling runs, so the screen closes whatever
        // the superclass does.
        finish();
        super.onBackPressed();
    }
}
