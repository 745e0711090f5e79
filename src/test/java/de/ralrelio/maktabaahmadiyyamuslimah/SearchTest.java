/*
 * Covers every search screen over the test assets. HtmlDetailSearchOk leads either to
 * DetailListViewOkFinal, which searches all books, or through BooksChecBoxSelection to
 * DetailListViewOkSelected, which searches the checked books. HtmlSearch, HtmlDetailSearch and
 * DetailListViewOk search only the pages lying directly in html. Results become rows of excerpts
 * that open BookViewer with the page key and the excerpt. The @Before hook runs each AsyncTask in
 * place, and one test overrides it to hold searches back across a screen rotation.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.EMPTY_SEARCH;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.click;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.controller;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.clickRow;
import static de.ralrelio.maktabaahmadiyyamuslimah.Screens.dialogShows;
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

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The not-found dialog text, compared whole by dialogShows.
     */
    private static final String NOT_FOUND = "یہ الفاظ نہیں ملے";
    /**
     * The khutbaat book's page prefix, used to build expected viewer keys.
     */
    private static final String KHUTBAAT = "html/khutbaat-maolana-abdul-kareem-sialkoti/";

    /** "prayer" in the pages directly in html/: one excerpt for each branch of the rule. */
    private static final List<String> TOP_LEVEL = Arrays.asList(
            "<p>The daily prayer keeps the heart awake.</p>", // under 60 characters: the line
            " day the believers gather for prayer and stand in rows behin", // 30 either side
            "<p>prayer", // near the start: from the line's start to the word's end
            "prayer</p>"); // near the end: from the word to the line's end

    /**
     * The same rule in the manzoom-kalam book: the second excerpt starts 30 characters before
     * "prayer" and is 60 long, so 6 of them are the word and 24 follow it.
     */
    private static final List<String> MANZOOM_KALAM = Arrays.asList(
            "<p>A prayer at dawn, before the light.</p>",
            "y star sings in praise and in prayer to the One who made the");

    @Before
    public void runAsyncTasksInPlace() {
        // Runnable::run makes each search run on the calling thread at once, so results and toasts
        // exist when start returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * choice is the radio button's index: 0 leads to the all-books results, 1 to the book
     * checkboxes.
     */
    private static Intent searchScreen(String word, int choice) {
        HtmlDetailSearchOk screen = start(HtmlDetailSearchOk.class, new Intent());
        type(screen, R.id.searchText, word);
        ((RadioGroup) screen.findViewById(R.id.radioGroup)).getChildAt(choice).performClick();
        return click(screen, R.id.myButton);
    }

    /**
     * The extra keys are spelled exactly as the screens read them.
     */
    private static Intent chosenBooks(String word, String... books) {
        Intent intent = new Intent().putExtra("globalQuery", word);
        return intent.putStringArrayListExtra("seletectedBooksArray", new ArrayList<>(Arrays.asList(books)));
    }

    /**
     * The viewer must receive the page key and the excerpt of the tapped row unchanged.
     */
    private static void assertOpensPage(Intent started, String page, String found) {
        BookViewer viewer = open(started, BookViewer.class);
        assertEquals(page, viewer.getIntent().getStringExtra("key"));
        assertEquals(found, viewer.getIntent().getStringExtra("foundStringText"));
    }

    @Test
    public void searchScreenOpensAllOrChosenBooks() {
        HtmlDetailSearchOk screen = start(HtmlDetailSearchOk.class, new Intent());
        // An empty word shows the dialog and starts no screen.
        click(screen, R.id.myButton);
        assertTrue(dialogShows(EMPTY_SEARCH));
        pressOk();

        assertEquals("prayer", open(searchScreen("prayer", 0), DetailListViewOkFinal.class)
                .getIntent().getStringExtra("globalQuery"));
        assertEquals("prayer", open(searchScreen("prayer", 1), BooksChecBoxSelection.class)
                .getIntent().getStringExtra("globalQuery"));

        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void allBooksListsAnExcerptPerMatchAndOpensIt() {
        DetailListViewOkFinal results = open(searchScreen("prayer", 0), DetailListViewOkFinal.class);
        assertEquals("Search Finished!", ShadowToast.getTextOfLatestToast());
        // Order of the all-books results: the khutbaat book first, then manzoom-kalam, then the
        // pages directly in html.
        List<String> excerpts = new ArrayList<>(Arrays.asList("prayer together.</p>",
                "on reminds the listeners that prayer in congregation binds h"));
        excerpts.addAll(MANZOOM_KALAM);
        excerpts.addAll(TOP_LEVEL);
        assertEquals(excerpts, rows(results, R.id.foundItemsListView));

        // Row 1 comes from khutba-jumua.htm, so that page opens with its own excerpt.
        assertOpensPage(clickRow(results, R.id.foundItemsListView, 1), KHUTBAAT + "khutba-jumua.htm", excerpts.get(1));
    }

    @Test
    public void chosenBooksAreSearchedAlone() {
        BooksChecBoxSelection choice = open(searchScreen("prayer", 1), BooksChecBoxSelection.class);
        LinearLayout boxes = choice.findViewById(R.id.cbConstLayout);
        // Box 0 is clicked twice and ends unchecked, so only manzoom-kalam is sent when the button
        // at index 2 is pressed.
        assertEquals(3, boxes.getChildCount()); // a box for each book, then the button
        assertEquals("manzoom-kalam", ((TextView) boxes.getChildAt(1)).getText().toString());
        boxes.getChildAt(0).performClick();
        boxes.getChildAt(1).performClick();
        boxes.getChildAt(0).performClick(); // unchecked again
        boxes.getChildAt(2).performClick();
        Intent search = next(choice);
        assertEquals(Arrays.asList("manzoom-kalam"), search.getStringArrayListExtra("seletectedBooksArray"));

        DetailListViewOkSelected results = open(search, DetailListViewOkSelected.class);
        assertEquals(MANZOOM_KALAM, rows(results, R.id.foundItemsListView));
        assertOpensPage(clickRow(results, R.id.foundItemsListView, 1),
                "html/manzoom-kalam/hamd-bari-taala.htm", MANZOOM_KALAM.get(1));
    }

    @Test
    public void checkedBooksStayChosenWhenTheScreenTurns() {
        // The controller is kept so recreate can rebuild the screen from saved state, as a
        // rotation would.
        ActivityController<BooksChecBoxSelection> choice = controller(BooksChecBoxSelection.class, new Intent());
        ((LinearLayout) choice.get().findViewById(R.id.cbConstLayout)).getChildAt(1).performClick();
        LinearLayout boxes = choice.recreate().get().findViewById(R.id.cbConstLayout);
        assertTrue(((CheckBox) boxes.getChildAt(1)).isChecked());
        boxes.getChildAt(2).performClick();
        assertEquals(Arrays.asList("manzoom-kalam"), next(choice.get()).getStringArrayListExtra("seletectedBooksArray"));
    }

    @Test
    public void aTurnDuringTheSearchLeavesTheOldScreenAlone() {
        List<Runnable> searches = new ArrayList<>();
        // Queued instead of run, so the search is still pending when the screen is recreated.
        ShadowPausedAsyncTask.overrideExecutor(searches::add);
        ActivityController<DetailListViewOkFinal> results = controller(DetailListViewOkFinal.class,
                new Intent().putExtra("globalQuery", "zakat"));
        Dialog oldProgress = ShadowDialog.getLatestDialog();
        results.recreate();
        // Recreating must dismiss the old screen's progress dialog.
        assertFalse(oldProgress.isShowing());
        // Runs a copy of the queue, so any task queued while these run cannot disturb the loop;
        // both the old and the new screen's searches run.
        for (Runnable search : new ArrayList<>(searches)) {
            search.run();
        }
        assertTrue(dialogShows(NOT_FOUND));
        assertEquals(1, ShadowToast.shownToastCount()); // from the new screen alone

        // HtmlDetailSearch must also dismiss its progress dialog when recreated during a search.
        ActivityController<HtmlDetailSearch> detail = controller(HtmlDetailSearch.class, new Intent());
        type(detail.get(), R.id.searchText, "zakat");
        click(detail.get(), R.id.myButton);
        oldProgress = ShadowDialog.getLatestDialog();
        detail.recreate();
        assertFalse(oldProgress.isShowing());
    }

    @Test
    public void detailSearchProgressThreadEndsWhenFull() throws InterruptedException {
        HtmlDetailSearch screen = start(HtmlDetailSearch.class, new Intent());
        type(screen, R.id.searchText, "prayer");
        // Threads alive before the click are ignored; any thread started by the search must end
        // within two seconds once progress reaches its maximum.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        click(screen, R.id.myButton);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        progress.setProgress(progress.getMax());
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void htmlSearchNamesThePagesThatHoldTheWord() {
        HtmlSearch screen = start(HtmlSearch.class, new Intent());
        click(screen, R.id.myButton);
        // HtmlSearch reports an empty word in its status text instead of in a dialog.
        assertEquals("Search is Empty!", text(screen, R.id.textView3));

        type(screen, R.id.searchText, "Taqwa");
        Intent found = click(screen, R.id.myButton);
        assertEquals("Total files = 6", text(screen, R.id.textView3));
        assertEquals("not found \nFound at 89 in taqwa.htm \n",
                text(screen, R.id.textCheckFound));

        ListViewActivity list = open(found, ListViewActivity.class);
        assertEquals(Arrays.asList("html/taqwa.htm"), rows(list, R.id.foundItemsListView));
        // HtmlSearch passes the typed word itself as the found text, not an excerpt.
        assertOpensPage(clickRow(list, R.id.foundItemsListView, 0), "html/taqwa.htm", "Taqwa");
    }

    @Test
    public void detailSearchListsExcerptsOfTheTopLevelPages() {
        HtmlDetailSearch screen = start(HtmlDetailSearch.class, new Intent());
        click(screen, R.id.myButton);
        assertTrue(dialogShows(EMPTY_SEARCH));
        pressOk();

        type(screen, R.id.searchText, "Taqwa");
        // A first search runs before the checked one, so stale results would show if the screen
        // kept them.
        click(screen, R.id.myButton);
        type(screen, R.id.searchText, "prayer");
        Intent found = click(screen, R.id.myButton);
        assertTrue(dialogShows("تلاش جاری ہے۔۔"));
        // The status line the screen leaves after the second search.
        assertEquals("T R 4", text(screen, R.id.textCheckFound));

        DetailListView list = open(found, DetailListView.class);
        assertEquals(TOP_LEVEL, rows(list, R.id.foundItemsListView));
        // the files of this search, not of the one before
        assertOpensPage(clickRow(list, R.id.foundItemsListView, 0), "html/namaz.htm", TOP_LEVEL.get(0));
    }

    @Test
    public void detailListViewOkListsExcerptsOfTheTopLevelPages() {
        // DetailListViewOk reads the word from its own intent and needs no search screen.
        DetailListViewOk results = start(DetailListViewOk.class, new Intent().putExtra("globalQuery", "prayer"));
        assertEquals(TOP_LEVEL, rows(results, R.id.foundItemsListView));
        // Row 3 is the near-the-end excerpt from taqwa.htm.
        assertOpensPage(clickRow(results, R.id.foundItemsListView, 3), "html/taqwa.htm", TOP_LEVEL.get(3));
    }

    @Test
    public void screensThatQuoteTheWordTakeItLiterally() {
        // "(namaz" holds a regular-expression character, so it matches only when the screens
        // search it as plain text.
        String salat = "<p>Salat (namaz) is offered five times a day.</p>";
        // Near a line's start, the excerpt runs from the line's start to the end of the word.
        String tarawih = "<p>Each night brings salat (namaz";
        Intent word = new Intent().putExtra("globalQuery", "(namaz");
        assertEquals(Arrays.asList(salat), rows(start(DetailListViewOk.class, word), R.id.foundItemsListView));
        // The all-books search also finds the khutbaat page, whose excerpt comes first; the
        // top-level screens see only the salat page.
        assertEquals(Arrays.asList(tarawih, salat), rows(start(DetailListViewOkFinal.class, word), R.id.foundItemsListView));
        assertEquals(Arrays.asList(tarawih), rows(start(DetailListViewOkSelected.class,
                chosenBooks("(namaz", "khutbaat-maolana-abdul-kareem-sialkoti")), R.id.foundItemsListView));
        HtmlDetailSearch detail = start(HtmlDetailSearch.class, new Intent());
        type(detail, R.id.searchText, "(namaz");
        assertEquals(Arrays.asList(salat), rows(open(click(detail, R.id.myButton), DetailListView.class), R.id.foundItemsListView));
    }

    @Test
    public void noMatchShowsTheNotFoundDialog() {
        // "zakat" occurs in no page, so every results screen shows the not-found dialog.
        Intent word = new Intent().putExtra("globalQuery", "zakat");
        start(DetailListViewOk.class, word);
        assertTrue(dialogShows(NOT_FOUND));
        start(DetailListViewOkFinal.class, word);
        assertTrue(dialogShows(NOT_FOUND));

        DetailListViewOkSelected selected = start(DetailListViewOkSelected.class, chosenBooks("zakat", "manzoom-kalam"));
        assertTrue(dialogShows(NOT_FOUND));
        pressOk();
        // On the chosen-books screen, OK on the not-found dialog closes the screen.
        assertTrue(selected.isFinishing());
    }
}
