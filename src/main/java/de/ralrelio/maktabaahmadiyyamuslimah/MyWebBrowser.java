/*
 * Shows one page in a WebView and lets the user search inside it. The page is either a file from
 * the app's html assets, named by the bookUrl extra, or a full URL given as webUrl. Three buttons
 * drive the WebView's own find feature. One starts a search for the typed text, and the other two
 * step forwards and backwards through its matches.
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
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class MyWebBrowser extends AppCompatActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_web_browser);

		Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Web Browser");

		//The key argument here must match that used in the other activity
		Bundle extras = getIntent().getExtras();
		final WebView myWebView = findViewById(R.id.myWebView);
		myWebView.requestFocus();
		String url;
		if(getIntent().hasExtra("bookUrl")){
			url = "file:///android_asset/html/";
			url += extras.getString("bookUrl");
		} else
			url = extras.getString("webUrl"); //webUrl path is returned

		myWebView.loadUrl(url); //load our chosen page

		// A plain WebViewClient keeps links followed from the page inside this WebView rather than
		// handing them to another app.
		myWebView.setWebViewClient(new WebViewClient(){
		});

//----------------------Start of Find in page option
		final Button searchButton = findViewById(R.id.searchButt);
		final Button prevButton = findViewById(R.id.findPrev);
		final Button nextButton = findViewById(R.id.findNex);
		final TextView searchText = findViewById(R.id.searchTex);

		searchButton.setOnClickListener(new View.OnClickListener() {
			String pattern;

			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				pattern = searchText.getText().toString();

				if (pattern != null && !pattern.isEmpty()) {
					// findAllAsync highlights every match in the page and makes them the set that
					// findNext moves through; a new search replaces the previous set.
					myWebView.findAllAsync(pattern);
				} else {
					// Empty text shows this alert instead of searching; its buttons only log
					// before it closes.
					AlertDialog alertDialog = new AlertDialog.Builder(MyWebBrowser.this)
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

		nextButton.setOnClickListener(new View.OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				// true moves forward to the next match of the last findAllAsync search.
				myWebView.findNext(true);

			}
		});

		prevButton.setOnClickListener(new View.OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				// false moves backwards to the previous match of the same search.
				myWebView.findNext(false);

			}
		});
//----------------------End of Find in page option

       FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "میری سرشت میں ناکامی کا خمیر نہیں!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
	}

}
