/*
 * Runs a literal text search over every file in the app's html asset folder, lists each hit as a
 * short excerpt, and opens BookViewer for a tapped hit. onCreate takes the query from the intent
 * and fills two parallel fields through searchFilesAndLines, adding one entry per match: the asset
 * path goes into foundList and the excerpt into foundLinesList. The list view shows the excerpts,
 * and a click uses its position to fetch the path at the same index. When nothing matches, an
 * alert dialog appears over the empty list.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import android.app.ProgressDialog;
import android.app.SearchManager;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetailListViewOk extends MainActivity {

    /**
     * Counts every match across all files; it is reset to zero at the start of each search.
     */
    int totLinesFound = 0;
    /**
     * Holds the asset path of each match, one entry per occurrence, so a line with three hits adds
     * its path three times; it stays index-aligned with foundLinesList.
     */
    final ArrayList<String> foundList = new ArrayList<>();
    final ArrayList<String> foundLinesList = new ArrayList<>();
    String query, line;


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_list_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Found Results");

        final String globalQuery = getIntent().getStringExtra("globalQuery");

        // The search runs synchronously on the main thread and fills both lists before the adapter
        // below is built from foundLinesList, so all hits show on first layout.
        searchFilesAndLines(globalQuery);

        // Find the ListView resource.
        ListView mainListView = findViewById(R.id.foundItemsListView);
        // Set the ArrayAdapter as the ListView's adapter.


        ArrayAdapter
                <String> adapter = new ArrayAdapter
                <>(this,
                android.R.layout.simple_list_item_1,
                foundLinesList);


        mainListView.setAdapter( adapter );

        final String foundStringText[] = {""};
// Item Click Listener for the listview
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
                foundStringText[0] = (String) parent.getItemAtPosition(position);

                // Row position doubles as the index into foundList, which holds only because both
                // lists gain exactly one entry per match.
                String foundFile = foundList.get(position);

                System.out.println("Value is " + foundStringText[0]);
                System.out.println("Value is at line no = "+  position);
                System.out.println("Value is at line no = "+  foundFile);


                Bundle bundle = new Bundle();
                bundle.putStringArrayList("key", foundList);

                Intent intent = new Intent(DetailListViewOk.this, BookViewer.class);
                intent.putExtras(bundle);
                intent.putExtra("globalQuery", globalQuery);
                intent.putExtra("foundStringText", foundStringText[0]);
                // This replaces the path list that putExtras above stored under the same key, so
                // BookViewer gets only the tapped path there.
                intent.putExtra("key", foundFile);



                startActivity(intent);
            }
        };

        mainListView.setOnItemClickListener(itemClickListener);





        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "میری سرشت میں ناکامی کا خمیر نہیں!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });


    }

    @Override
    public void onNewIntent(Intent intent) {
       // Replacing the stored intent makes later getIntent calls return this one rather than the
       // intent that first started the activity.
       this.setIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
        }
    }


    /**
     * Shows a non-cancellable horizontal progress dialog that a background thread advances. Every
     * 200 ms the thread posts a message, and the handler, running on the thread that created it,
     * adds 2 toward a maximum of 100, so the bar fills after 50 ticks, about ten seconds.
     */
    private void showSearchBar() {

        final ProgressDialog myProgressDialog = new ProgressDialog(this);

        // Progress Handle to handle the progress of progress bar
        final Handler handle = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                myProgressDialog.incrementProgressBy(2);
            }
        };
        // Initialize Title and Message Progress Bar
        myProgressDialog.setTitle("مکتبہ احمدیہ تلاش کا نظام");
        myProgressDialog.setMessage("تلاش جاری ہے۔۔");
        // Change the Progress Style to horizontal
        myProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Set the Maximum value to 100
        myProgressDialog.setMax(100);
        // To show the dialog
        myProgressDialog.show();
        // Prevent the user from cancelling the dialog
        myProgressDialog.setCancelable(false);

        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    while (myProgressDialog.getProgress() <= myProgressDialog.getMax())
                    {
                        // Sleep the thread for 200 Milli Seconds
                        Thread.sleep(200);
                        handle.sendMessage(handle.obtainMessage());
                        if (myProgressDialog.getProgress() == myProgressDialog.getMax())
                        {
                            myProgressDialog.dismiss();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * The search word without its outer blanks; a word of blanks alone stays as typed, because
     * trimming it to nothing would match at every character of every page.
     */
    static String trimmedWord(String word) {
        return word.trim().isEmpty() ? word : word.trim();
    }

    /**
     * Scans every file in the html asset folder line by line for the query and appends one path
     * and one excerpt per occurrence to foundList and foundLinesList. The lists are not cleared
     * here, so a second call would add to earlier results.
     */
    private void searchFilesAndLines(String queryString) {


        String  searchableString;
        totLinesFound = 0;

        try {

            String[] items = getAssets().list("html");
            ArrayAdapter
                    <String> adapter = new ArrayAdapter
                    <>(this,
                    android.R.layout.simple_list_item_1,
                    foundList);

            // The query extra must be non-null, since trimmedWord calls trim on it and only
            // IOException is caught below.
            queryString = trimmedWord(queryString);

            for (int item = 0; item < items.length; item++) {
                String filename = items[item];
                String path = "html/" + filename;
                // Names with a dot after their first character are read as files; names without a
                // dot, or starting with one, are taken as directories and only logged.
                if (items[item].indexOf('.') > 0) {

                    InputStream stream = getAssets().open(path);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));


                    while ((this.line = reader.readLine()) != null) {
                        // A cheap containment check runs before a pattern is compiled; for a query
                        // of blanks alone the trimmed text is empty, so every line passes and the
                        // matcher below decides.
                        if (line.contains(queryString.trim())) {

                            // The query is searched as literal text, not as a regular expression
                            Matcher foundStringInString = Pattern.compile(Pattern.quote(queryString)).matcher(line);

                            List<Integer> indexFound = new ArrayList<>();
                            while (foundStringInString.find()) {
                                indexFound.add(foundStringInString.start());
                                // Each occurrence, not each line, adds a path here and an excerpt
                                // below, keeping the two lists the same length.
                                foundList.add(path);
                                totLinesFound++;

                                int start = foundStringInString.start();
                                int totItems = line.length();

                                int afterTotChar = totItems - start;
                                // middle works out to start itself, so below, middle is the count
                                // of characters before the match and afterTotChar the count from
                                // the match to the line end.
                                int middle = totItems - afterTotChar;

                                int queryLen = queryString.length();

                                // Keep a short excerpt of the line around the match
                                if (totItems < 60) {
                                    foundLinesList.add(line);
                                } else if (afterTotChar > 30 && middle > 30) {

                                    // Example: a 100-character line with a hit at index 50 has 50
                                    // characters on each side, so the excerpt is characters 20 to
                                    // 80, 60 in all, with the match starting in the middle.
                                    int startOfString = start - 30;
                                    int endOfString = start + 30;
                                    searchableString = line.substring(startOfString, endOfString);
                                    foundLinesList.add(searchableString);
                                } else if (middle < 30) {

                                    int startOfString = 0;

                                    // A hit near the start, say a 4-character query at index 10 in
                                    // a long line, gives characters 0 to 14, ending just after the
                                    // match.
                                    int endOfString = start + queryString.length();
                                    searchableString = line.substring(startOfString, endOfString);
                                    foundLinesList.add(searchableString);
                                } else if (afterTotChar < 30) {
                                    System.out.println("middle= " + start + " and afterTotChar= " + afterTotChar);
                                    // A hit near the end, say index 80 in a 100-character line,
                                    // gives characters 80 to 100, from the match to the line end.
                                    int startOfString = start;

                                    int endOfString = totItems;
                                    searchableString = line.substring(startOfString, endOfString);
                                    foundLinesList.add(searchableString);
                                } else {
                                    // Reached only when exactly 30 characters lie before the
                                    // match, or exactly 30 from the match to the end; the whole
                                    // line is kept then.
                                    foundLinesList.add(line);

                                }

                            }
                        }
                    }

                    filename = items[item];
                    long skipped = stream.read(new byte[stream.available()]);
                    stream.close();

                    this.query = queryString;


                } else {
                    // It's a directory
                    System.out.println("This is a Directory = " + items[item]);
                }
            }
            // An empty excerpt list means no file had a match; the dialog's two buttons only write
            // a log line.
            if (foundLinesList.isEmpty()) {
                new AlertDialog.Builder(this)
                        .setTitle("مکتبہ احمدیہ ناظم تلاش")
                        .setMessage("یہ الفاظ نہیں ملے")

                        .setPositiveButton("ٹھیک ہے", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Log.d("MainActivity", "جزاک اللہ خیرا! ٹھیک ہے");
                            }
                        }).setNegativeButton("منسوخ کریں", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Log.d("MainActivity", "منسوخ کر دیا گیا");

                    }
                }
                ).show();
            }
        } catch (IOException e) {
            // A failure to list or open an asset is only printed, and any matches collected before
            // it stay in the lists.
            e.printStackTrace();
        }

    }

}
