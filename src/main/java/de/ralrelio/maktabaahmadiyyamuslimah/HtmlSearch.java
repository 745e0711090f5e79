/*
 * Finds which pages under the html assets folder contain the typed text and opens ListViewActivity
 * with their paths. A click on myButton shows a progress bar, reads each page whole into memory
 * and looks for the first occurrence of the query. Each page appends one line to textCheckFound,
 * and each matching page is added once to foundList. After the last page the bar is hidden and the
 * list and query go out under the keys key and globalQuery. An empty query stops the click early
 * with a message and starts nothing.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HtmlSearch extends MainActivity {

		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
		@Override
		protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
        		setContentView(R.layout.activity_html_search);
				Toolbar toolbar = findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

				getSupportActionBar().setTitle("Search All Books");

		        Button myButton = findViewById(R.id.myButton);
		        myButton.setOnClickListener(new View.OnClickListener() {
                    String query;

		            @Override
                    public void onClick(View v) {
                        InputStream myInput;

						ProgressBar myProgressBar = findViewById(R.id.progressBar);
						myProgressBar.setVisibility(View.VISIBLE);

						try {
                            final String[] htmlNames = getAssets().list("html");
                            final ArrayList<String> foundList = new ArrayList<>();
                             ArrayAdapter<String> adapter = new ArrayAdapter<String>(HtmlSearch.this,
                             android.R.layout.simple_list_item_1, foundList);
                            for (int i = 0; i < htmlNames.length; i++) { //instead of for we can use foreach for any type of arrays
                                // A name with no dot (-1) or a leading dot (0) is passed over; in
                                // 'a.html' the dot is at 1, so that page is read.
                                if (htmlNames[i].indexOf('.') <= 0) continue; // a folder: only the pages directly in html/ are searched
                                String filename = "html/" + htmlNames[i];

                                myInput = getAssets().open(filename);
                                String htmlContent = htmlNames[i];
                                // The page is read in one call into a buffer sized by available(),
                                // then decoded with the platform default charset because none is
                                // named.
                                byte[] buffer = new byte[myInput.available()];
                                myInput.read(buffer);
                                myInput.close();
                                String htmlString = new String(buffer);

                                final TextView tv = findViewById(R.id.textCheckFound);
                                EditText et = findViewById(R.id.searchText);
                                // Read again for every page and not trimmed; if no name has a dot,
                                // it keeps its previous value, which is null on the first click.
                                query = et.getText().toString();
                                // matches("") is true only for the empty string, so a query of one
                                // space is still searched.
                                if (query.matches("")) {
                                    TextView files = findViewById(R.id.textView3);
                                    files.setText("Total number of file = " + htmlNames.length);
                                    // The second setText replaces the first, so only the
                                    // empty-search message stays visible.
                                    files.setText("Search is Empty!");
                                    myProgressBar.setVisibility(View.INVISIBLE);
                                    return;
                                } else {
                            
                                    // indexOf gives the character offset of the first occurrence
                                    // in the decoded page, or -1; later occurrences are not
                                    // counted, so a page is added at most once.
                                    int index = htmlString.indexOf(query);

                                    TextView files = findViewById(R.id.textView3);
                                    files.setText("Total files = " + htmlNames.length);
                                    
                                    if (index == -1) {
                                        // append keeps the text from earlier pages and earlier
                                        // clicks, so the label grows with every page scanned.
                                        tv.append("not found \n");
                                    } else {
                                      tv.append("Found at " + index + " in " + htmlContent + " \n");
                                      foundList.add(filename);
									   //foundList contains all the match filenames
                                    }
                                }
                            }
                            myProgressBar.setVisibility(View.INVISIBLE);
                            // Reached even when foundList is empty, so ListViewActivity then opens
                            // with an empty list.
                            Bundle b = new Bundle();
                            b.putStringArrayList("key", foundList); //get value back through list
                            Intent intentListView = new Intent(HtmlSearch.this, ListViewActivity.class);
                            intentListView.putExtras(b);
                            intentListView.putExtra("globalQuery",query);
                            startActivity(intentListView);
                        } catch (final IOException e) {
                            // On an IOException the remaining pages, the hiding of the bar and the
                            // start of ListViewActivity are all skipped.
                            e.printStackTrace();
                        }
					}
				});

                FloatingActionButton fab = findViewById(R.id.fab);
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                });

		}

}
