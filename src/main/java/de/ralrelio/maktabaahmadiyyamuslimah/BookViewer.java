/*
 * Shows one book page from the app assets in a WebView and lets the user search within it. The
 * asset path arrives in the key extra and an optional search term in foundStringText. When the
 * page finishes loading, that term is searched for automatically. The search button starts a new
 * in-page search, and the next and previous buttons step through its matches, so they only have
 * something to move through after a search has run.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class BookViewer extends AppCompatActivity {


    /**
     * findAllAsync requires API level 16 (Jelly Bean), hence this annotation here and on the click
     * handlers.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_viewer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("مطلوبہ کتاب");


        final Button searchButton = findViewById(R.id.searchButt);
        final Button previousButton = findViewById(R.id.findPrev);
        final Button nextButton = findViewById(R.id.findNex);

        final WebView webView = findViewById(R.id.bookWebView);

        final TextView searchText = findViewById(R.id.searchTex);

        //add click event
        searchButton.setOnClickListener(new View.OnClickListener() {
            String pattern;

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                pattern = searchText.getText().toString();

                // Only a non-empty term is searched; an empty box opens a dialog whose two buttons
                // only write a log line before the dialog closes.
                if (pattern != null && !pattern.isEmpty()){
                    webView.findAllAsync(pattern);
                }
                else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(BookViewer.this)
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
                            });
                    alertDialog.show();
                }

            }
        });

        //add click event
        nextButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {


                // true steps forward through the matches of the most recent findAllAsync call.
                webView.findNext(true);

            }
        });

        //add click event
        previousButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                // false steps backward through the same matches.
                webView.findNext(false);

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

        // The extras must exist and must include key; otherwise the calls below throw.
        Bundle extras = this.getIntent().getExtras();

        String bookPath = extras.getString("key"); /* get value from bundle */
        final String foundStringText = extras.getString("foundStringText"); /* get value from bundle */

        // initiate TextView
        TextView tv = findViewById(R.id.bookNameTV);

        //assign the value to TextView
        String pathInHtml = bookPath.substring(5);
        String bookName = pathInHtml.substring(0,pathInHtml.length()-4);
        tv.setText(bookName); /* set value to TextView */

        // Assets are served from this fixed base URL, so key must be a path relative to the assets
        // folder.
        String url = "file:///android_asset/";

        url = url + bookPath;
        // JavaScript is enabled so that scripts inside the book pages run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            public void onPageFinished(WebView view, String url){
                // Runs the incoming search only after loading has finished, so that the search
                // covers the loaded page text; BookSelectionSingle passes an empty term.
                webView.findAllAsync(foundStringText);
            }
        });

    }//webview code end

    /**
     * Any menu item acts as Back.
     */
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
