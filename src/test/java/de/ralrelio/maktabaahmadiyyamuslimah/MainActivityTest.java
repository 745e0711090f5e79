/*
 * Taps each of the five home-screen buttons on a single MainActivity and, through open, checks
 * that each started intent names the expected screen and that this screen then starts without
 * extras.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.click;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.open;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.start;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity home = start(MainActivity.class, new Intent());
        open(click(home, R.id.booksButton), BookSelection.class);
        open(click(home, R.id.searchButton), HtmlDetailSearchOk.class);
        open(click(home, R.id.htmlSearchButton), HtmlSearch.class);
        open(click(home, R.id.detailSearchButton), HtmlDetailSearch.class);
        open(click(home, R.id.directoryButton), BookDirectoryList.class);
    }
}
