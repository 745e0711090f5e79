package de.ralrelio.maktabaahmadiyyamuslimah;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        Activity home = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.booksButton, R.id.searchButton, R.id.htmlSearchButton,
                R.id.detailSearchButton, R.id.directoryButton};
        Class<?>[] screens = {BookSelection.class, HtmlDetailSearchOk.class, HtmlSearch.class,
                HtmlDetailSearch.class, BookDirectoryList.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
