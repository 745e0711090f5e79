/*
 * Drives the folder screen the way a user reaches it, through the home screen's button, then reads
 * its expandable menu through the adapter rather than the drawn rows. Go is checked by capturing
 * what the screen prints to standard output while it walks a typed asset path, once for a folder
 * and once for a page file. The floating button's snackbar and the Up target are checked last.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.click;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.fabSnackbar;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.open;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.start;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookDirectoryListTest {

    /** Types the path, presses Go and returns what the walk printed. */
    private static String go(Activity screen, String path) {
        // The real stream is kept and restored in finally, so a failing click cannot leave later
        // tests printing into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            type(screen, R.id.pathText, path);
            screen.findViewById(R.id.goButton).performClick();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void menuShowsItsGroupsAndGoWalksTheTypedFolder() {
        BookDirectoryList screen = open(click(start(MainActivity.class, new Intent()), R.id.directoryButton),
                BookDirectoryList.class);
        ExpandableListView menu = screen.findViewById(R.id.expFilesList);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            // Each group becomes "header count", for example "Logout 0" for a header that has no
            // child list.
            groups.add(adapter.getGroup(group) + " " + adapter.getChildrenCount(group));
        }
        assertEquals(Arrays.asList("Catalog 9", "My Account 2", "Library Info 2", "Logout 0"), groups);
        assertEquals("Check Holds", adapter.getChild(1, 0));
        // Expanding the childless Logout group must still succeed; expandGroup returns false if
        // the group was already open.
        assertTrue(menu.expandGroup(3));

        // The spaces around "html" are typed on purpose: the walk must still list the html
        // folder's four entries.
        assertTrue(go(screen, "  html ").contains("All Found Directories = [html/css, html/fonts, "
                + "html/khutbaat-maolana-abdul-kareem-sialkoti, html/manzoom-kalam]"));
        // A page file is not a folder, so the walk reports the failed path and an empty directory
        // list.
        String failed = go(screen, "html/namaz.htm");
        assertTrue(failed.contains("Failed Path = html/namaz.htm\nCheck path again.\nAll Found Directories = []"));

        assertEquals("میں تیری تبلیغ کو دنیا کے کناروں تک پہنچاؤں گا", fabSnackbar(screen));
        assertEquals(MainActivity.class.getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
