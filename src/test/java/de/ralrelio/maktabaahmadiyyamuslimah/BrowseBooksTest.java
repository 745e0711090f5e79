/*
 * Follows the reading path through the bundled books: BookSelection lists the book folders under
 * html, BookSelectionSingle lists one book's pages, and BookViewer shows a page in a WebView with
 * find-in-page. MyWebBrowser is started directly, once with a book page name and once with a full
 * URL. firstBook and jumuaPage chain row taps, so each test starts fresh at the depth it needs
 * instead of sharing screens.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.EMPTY_SEARCH;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.click;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.clickRow;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.dialogShows;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.fabSnackbar;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.next;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.open;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.pressOk;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.rows;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.start;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.text;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BrowseBooksTest {

    /**
     * The first book folder; the same name appears in the listing, the page keys and the viewer
     * title.
     */
    private static final String KHUTBAAT = "khutbaat-maolana-abdul-kareem-sialkoti";

    /**
     * The intent from tapping row 0 of a fresh book list; it has not been started yet.
     */
    private static Intent firstBook() {
        return clickRow(start(BookSelection.class, new Intent()), R.id.filesListView, 0);
    }

    /**
     * Row 1 of the first book is "khutba jumua", by the order asserted in the first test.
     */
    private static Intent jumuaPage() {
        return clickRow(open(firstBook(), BookSelectionSingle.class), R.id.filesListView, 1);
    }

    @Test
    public void bookListShowsTheBookFoldersAndOpensEachBook() {
        BookSelection books = start(BookSelection.class, new Intent());
        // css and fonts are no books
        assertEquals(Arrays.asList(KHUTBAAT, "manzoom-kalam"), rows(books, R.id.filesListView));

        Intent firstBook = clickRow(books, R.id.filesListView, 0);
        assertEquals(KHUTBAAT, firstBook.getStringExtra("bookUrl")); // the shown name, not the listing's first
        BookSelectionSingle first = open(firstBook, BookSelectionSingle.class);
        // Page rows show the file name with dashes as spaces and no extension, so
        // "khutba-jumua.htm" appears as "khutba jumua".
        assertEquals(Arrays.asList("khutba eid", "khutba jumua", "khutba ramazan"), rows(first, R.id.filesListView));
        BookSelectionSingle second = open(clickRow(books, R.id.filesListView, 1), BookSelectionSingle.class);
        assertEquals(Arrays.asList("dua e sehar", "hamd bari taala"), rows(second, R.id.filesListView));

        // next consumes each started intent, so the second menu check sees only the search
        // screen's intent.
        shadowOf(books).clickMenuItem(R.id.app_bar_home);
        open(next(books), MainActivity.class);
        shadowOf(books).clickMenuItem(R.id.app_bar_search);
        open(next(books), HtmlDetailSearchOk.class);
        // The expected snackbar text for this screen; each screen shows its own.
        assertEquals("میری سرشت میں ناکامی کا خمیر نہیں!", fabSnackbar(books));
        assertEquals(MainActivity.class.getName(), books.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void bookPageOpensInTheViewerAndAnyMenuItemCloses() {
        BookSelectionSingle pages = open(firstBook(), BookSelectionSingle.class);
        Intent page = clickRow(pages, R.id.filesListView, 1);
        assertEquals(BookViewer.class.getName(), page.getComponent().getClassName());
        assertEquals("html/" + KHUTBAAT + "/khutba-jumua.htm", page.getStringExtra("key"));
        // Opened from the page list, the viewer gets an empty search text rather than none.
        assertEquals("", page.getStringExtra("foundStringText"));

        // The Up item finishes the page list instead of starting another screen.
        shadowOf(pages).clickMenuItem(android.R.id.home);
        assertTrue(pages.isFinishing());
    }

    @Test
    public void viewerShowsThePageAndSearchesIt() {
        BookViewer viewer = open(jumuaPage(), BookViewer.class);
        // The title is the book folder and page name without the html prefix and the .htm suffix.
        assertEquals(KHUTBAAT + "/khutba-jumua", text(viewer, R.id.bookNameTV));
        WebView webView = viewer.findViewById(R.id.bookWebView);
        assertEquals("file:///android_asset/html/" + KHUTBAAT + "/khutba-jumua.htm", shadowOf(webView).getLastLoadedUrl());
        // Runs the WebViewClient's page-load callbacks as if the page had finished loading, before
        // find-in-page is used.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();

        assertFindInPage(viewer);

        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void webBrowserLoadsABookPageOrAWebUrl() {
        // bookUrl is a page path below the html asset folder, while webUrl is loaded exactly as
        // given.
        MyWebBrowser book = start(MyWebBrowser.class, new Intent().putExtra("bookUrl", "namaz.htm"));
        WebView webView = book.findViewById(R.id.myWebView);
        assertEquals("file:///android_asset/html/namaz.htm", shadowOf(webView).getLastLoadedUrl());
        assertFindInPage(book);

        MyWebBrowser web = start(MyWebBrowser.class, new Intent().putExtra("webUrl", "file:///android_asset/html/taqwa.htm"));
        assertEquals("file:///android_asset/html/taqwa.htm",
                shadowOf((WebView) web.findViewById(R.id.myWebView)).getLastLoadedUrl());
    }

    /** An empty box asks for words; a typed word is searched, and next and previous step. */
    private static void assertFindInPage(Activity screen) {
        // The empty-search dialog must appear, then be closed with OK; after a word is typed, none
        // of search, next or previous may show it again.
        click(screen, R.id.searchButt);
        assertTrue(dialogShows(EMPTY_SEARCH));
        pressOk();
        type(screen, R.id.searchTex, "prayer");
        click(screen, R.id.searchButt);
        click(screen, R.id.findNex);
        click(screen, R.id.findPrev);
        assertFalse(dialogShows(EMPTY_SEARCH));
    }
}
