/*
 * The app's home screen: the Toolbar and one button for each screen that is opened without
 * extras. Five screens extend this activity and replace its layout with their own after calling
 * super.onCreate.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        openOnClick(R.id.booksButton, BookSelection.class);
        openOnClick(R.id.searchButton, HtmlDetailSearchOk.class);
        openOnClick(R.id.htmlSearchButton, HtmlSearch.class);
        openOnClick(R.id.detailSearchButton, HtmlDetailSearch.class);
        openOnClick(R.id.directoryButton, BookDirectoryList.class);
    }

    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
