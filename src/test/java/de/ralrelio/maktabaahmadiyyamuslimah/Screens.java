/*
 * Test helpers over Robolectric: start builds an activity through setup, click and clickRow tap
 * and return the intent that was started, and open checks that intent and starts it. Most readers
 * first run idle, draining the main looper so that posted work, dialogs and snackbars are in place
 * before anything is read. Dialog helpers look only at the latest dialog shown.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Starts screens and reads them as a person would, for the tests. */
final class Screens {

    /**
     * The exact text of the empty-search dialog; holds compares a whole TextView's text, so a part
     * of it would not match.
     */
    static final String EMPTY_SEARCH = "کچھ الفاظ لکھ کر دوبارہ کوشش کریں۔";

    private Screens() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = controller(screen, intent).get();
        idle();
        return activity;
    }

    /** Sets the screen up and keeps its controller, for a test that makes the screen again. */
    static <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
        // setClass changes the given intent in place, so open starts the screen with the captured
        // intent and all its extras; setup runs create, start and resume.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    /** Checks that the started intent names the screen, then starts it with that intent. */
    static <T extends Activity> T open(Intent started, Class<T> screen) {
        // Comparing class names first makes a wrong target fail with both names instead of
        // starting the wrong screen.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return start(screen, started);
    }

    static Intent next(Activity activity) {
        idle();
        // getNextStartedActivity removes the intent from the queue and gives null when nothing was
        // started, in which case open fails on getComponent.
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent clickRow(Activity activity, int listId, int row) {
        shadowOf((ListView) activity.findViewById(listId)).performItemClick(row);
        return next(activity);
    }

    static Intent click(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        return next(activity);
    }

    static List<String> rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf turns any adapter item into its text, and a null item into "null".
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    static void type(Activity activity, int textId, String text) {
        ((TextView) activity.findViewById(textId)).setText(text);
    }

    static String text(Activity activity, int textId) {
        return ((TextView) activity.findViewById(textId)).getText().toString();
    }

    /** Whether the dialog shown last is showing, with this text in it. */
    static boolean dialogShows(String text) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed stays the latest one, so isShowing keeps an OK-closed dialog
        // from counting.
        return dialog != null && dialog.isShowing() && holds(dialog.getWindow().getDecorView(), text);
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView) {
            // A TextView is matched by its whole text and not searched further; a Button is a
            // TextView too.
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Presses the positive button of the dialog shown last. */
    static void pressOk() {
        // button1 is the positive button of an alert dialog.
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(android.R.id.button1);
        idle();
    }

    static String fabSnackbar(Activity activity) {
        activity.findViewById(R.id.fab).performClick();
        idle();
        // The text view inside the design library's Snackbar; the lookup gives null, and this line
        // throws, if no snackbar is shown.
        return text(activity, android.support.design.R.id.snackbar_text);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
