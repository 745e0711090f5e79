/*
 * Searches the text of the pages stored directly under the app's html assets folder, line by line,
 * for what the user typed, and hands the results to DetailListView. A click on myButton clears the
 * previous results and shows a horizontal progress dialog, which a background timer thread
 * advances through a main-thread Handler. It then scans each page with a literal regex, recording
 * the file path in foundList and a short snippet in linesFound for each match. The two lists grow
 * in step, so entry k of each describes the same match. An empty search box only shows an alert.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlDetailSearch extends MainActivity {

    /**
     * Created once in onCreate and reused for every search; only handle advances it, and the timer
     * thread or onDestroy dismisses it.
     */
    ProgressDialog myProgressDialog;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_detail_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Search All Books in Detail");

        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setMax(100);//initialize progress
        myProgressDialog = new ProgressDialog(this);
        myProgressDialog.setTitle("مکتبہ احمدیہ تلاش کا نظام");
        myProgressDialog.setMessage("تلاش جاری ہے۔۔");
        myProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        myProgressDialog.setMax(100);
        Button myButton = findViewById(R.id.myButton);
        // Shared by every click and cleared when each search starts, so it holds the current
        // search's paths, one entry per match rather than per file.
        final ArrayList foundList = new ArrayList();

        myButton.setOnClickListener(new View.OnClickListener() {
            // Listener fields that outlive a single click: totLinesFound is the running match
            // count and is reset at each search, and query is the text passed on as globalQuery.
            String line;
            String pattern;
            String query;
            int totLinesFound = 0;
            @SuppressLint("HandlerLeak")
            Handler handle = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    myProgressDialog.incrementProgressBy(2);
                }
            };

            @Override
            public void onClick(View v) {
                TextView search = findViewById(R.id.searchText);
                pattern = search.getText().toString();

                if (pattern!=null && !pattern.isEmpty() ) {
                    totLinesFound = 0; //set to 0 as default everytime search is pressed
                    foundList.clear(); //the files of this search only, one per line found
                    myProgressDialog.show();
                    myProgressDialog.setCancelable(false);

                    //advance the progress dialog from a background thread
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // One message every 200 ms at 2 steps each reaches the maximum of 100
                            // after 50 messages, about 10 seconds, however long the scan takes;
                            // the thread then dismisses the dialog and stops.
                            try {
                                while (myProgressDialog.getProgress() <= myProgressDialog.getMax()) {
                                    Thread.sleep(200);
                                    handle.sendMessage(handle.obtainMessage());
                                    if (myProgressDialog.getProgress() == myProgressDialog.getMax()) {
                                        myProgressDialog.dismiss();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    InputStream myInput;

                    final TextView textCheckFound = findViewById(R.id.textCheckFound);
                    try {
                        final String[] htmlNames = getAssets().list("html");
                        final ArrayList<String> linesFound = new ArrayList<>();
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(HtmlDetailSearch.this,
                                android.R.layout.simple_list_item_1, foundList);

                        pattern = pattern.trim(); //removes whitesspace



                            for (int i = 0; i < htmlNames.length; i++) { //instead of for we can use foreach for any type of arrays

                            // A name with no dot gives -1 and a name starting with a dot gives 0,
                            // so both are skipped; in 'book1.html' the dot is at 5, so that page
                            // is read.
                            if (htmlNames[i].indexOf('.') <= 0) continue; // a folder: only the pages directly in html/ are searched
                            String filename = "html/" + htmlNames[i];
                            myInput = getAssets().open(filename);

                            BufferedReader bufferedReader = new BufferedReader(
                                    new InputStreamReader(myInput, Charset.forName("UTF-8")));


                            while ((line = bufferedReader.readLine()) != null) {
                                // The contains test filters lines before any Pattern is compiled;
                                // the matcher then finds every occurrence in a line that passes.
                                if (line.contains(pattern.trim())) {
                                        Pattern pattern2 = Pattern.compile(Pattern.quote(pattern)); //the typed text is matched literally
                                        Matcher matcher = pattern2.matcher(line);
                                        List<Integer> indices = new ArrayList<Integer>();
                                        while (matcher.find()) {
                                            indices.add(matcher.start());
                                            // Each match adds exactly one path here and exactly
                                            // one snippet to linesFound, which keeps the two lists
                                            // aligned by index; a page matched three times appears
                                            // three times.
                                            foundList.add(filename);
                                            totLinesFound += 1;
                                            // middle is the match's start offset, afterTotChar
                                            // counts from there to the end of the line, and
                                            // beforeTotChar works out to middle itself.
                                            int middle = matcher.start();
                                            int length = line.length(); //total length of line
                                            int afterTotChar = length - middle;
                                            int beforeTotChar = length - afterTotChar;
                                            // For a 100-char line, a match at 50 keeps chars 20 to
                                            // 80, a match at 10 keeps chars 0 to the end of the
                                            // match, and a match at 90 keeps chars 90 to the end;
                                            // a 60-char line matched at 30 has both counts exactly
                                            // 30 and is kept whole by the last branch.
                                            if (length < 60) { //a line shorter than 60 chars is added whole
                                                linesFound.add(line);
                                            } else if (afterTotChar > 30 && beforeTotChar > 30) {
                                              linesFound.add(line.substring(middle - 30, middle + 30));
                                            } else if (beforeTotChar < 30) {
                                                linesFound.add(line.substring(0, middle + pattern.length()));
                                            } else if (afterTotChar < 30) {
                                                System.out.println("middle= " + middle + " and afterTotChar= " + afterTotChar);
                                                linesFound.add(line.substring(middle));
                                            } else {
                                                linesFound.add(line);
                                            }
                                        }
                                }
                            }
                            // Set after each page, so it shows the running total across the pages
                            // read so far.
                            textCheckFound.setText("T R " + totLinesFound);
                            myInput.read(new byte[myInput.available()]);
                            myInput.close();

                            // query is the untrimmed text from the box, so globalQuery carries the
                            // text as typed while the scan used the trimmed pattern.
                            EditText et = findViewById(R.id.searchText);
                            query = et.getText().toString();

                        }

                        // Nothing is started when no line matched; the progress dialog still runs
                        // to its end on its own timer.
                        if(!linesFound.isEmpty())  {
                            Bundle bLinesData = new Bundle();
                            bLinesData.putStringArrayList("keyLinesFound", linesFound); //The linesFound is found
                            bLinesData.putStringArrayList("keyFoundFiles", foundList); //list of found files
                            Intent intentLinesFound = new Intent(HtmlDetailSearch.this, DetailListView.class);
                            intentLinesFound.putExtras(bLinesData);
                            intentLinesFound.putExtra("globalQuery", query);
                            startActivity(intentLinesFound);
                        }
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
                else {

                    // Shown instead of a search when the box is empty; both buttons only log
                    // before the dialog closes.
                    AlertDialog alertDialog = new AlertDialog.Builder(HtmlDetailSearch.this)
                            .setTitle("مکتبہ احمدیہ ناظم تلاش")
                            .setMessage("کچھ الفاظ لکھ کر دوبارہ کوشش کریں۔")
                            .setPositiveButton("ٹھیک ہے", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.d("MainActivity", "جزاک اللہ خیرا! ٹھیک ہے");
                                }
                            })
                            .setNegativeButton("منسوخ کریں", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.d("MainActivity", "منسوخ کر دیا گیا");
                                }
                            })
                            .show();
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

    @Override
    protected void onDestroy() {
        // a progress dialog still showing must not outlive this screen
        myProgressDialog.dismiss();
        super.onDestroy();
    }
}
