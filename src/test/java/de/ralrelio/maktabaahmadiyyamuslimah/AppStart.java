/*
 * Starts the app here, where Robolectric is its host: opens MainActivity as the launcher would
 * and prints what its screen shows, the title and then each button's label. Run it with
 * mvn -B -q test -Dtest=AppStart (its name keeps it out of the test run).
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity home = Robolectric.setupActivity(MainActivity.class);
        System.out.println();
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof Button) {
            System.out.println("[ " + ((Button) view).getText() + " ]");
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
