/*
 * Runs the network-backed jobs end to end against StandInServer, started once before all tests and
 * stopped after them. check builds the first screen, types the text, presses a card, builds
 * MainActivity from the intent that press started and waits for the result text; colourAt and tap
 * locate a word's first occurrence and read or trigger the span over it. The tests share
 * Constant's statics and the server, so each sets the values it relies on before acting.
 */
package english.grammaronline.checker;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mancj.materialsearchbar.MaterialSearchBar;

import english.grammaronline.entities.PointGrammar;
import english.grammaronline.entities.PointGrammarDao;
import english.grammaronline.tran.Constant;

import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import static english.grammaronline.checker.Screens.await;
import static english.grammaronline.checker.Screens.dialogMessage;
import static english.grammaronline.checker.Screens.pickMenuItem;
import static english.grammaronline.checker.Screens.points;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs that go through the network, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    /** Types the text on the first screen, presses a check card and opens the result screen. */
    private static MainActivity check(String text, int card) throws InterruptedException {
        // Each check starts on the admod ad type, whatever an earlier test left in the static.
        Constant.adstype = "admod";
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.you.setText(text);
        first.findViewById(card).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        TextView me = main.findViewById(R.id.me);
        // The result comes back asynchronously; a non-empty result view marks the check as done.
        await(() -> me.length() > 0);
        return main;
    }

    private static int colourAt(TextView view, String word) {
        // Only the first occurrence is found: in "She go to school yesterday. ", "go" sits at 4,
        // so the span over 4..6 is read; if no span covers the range, [0] throws.
        int at = view.getText().toString().indexOf(word);
        return ((Spanned) view.getText()).getSpans(at, at + word.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    private static void tap(TextView view, String word) {
        // Fires the first ClickableSpan over the word directly, with the TextView as the clicked
        // widget, just as a touch on it would.
        int at = view.getText().toString().indexOf(word);
        ((Spanned) view.getText()).getSpans(at, at + word.length(), ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void grammarCheckColoursErrorsAndUnderlinesCorrections() throws Exception {
        MainActivity main = check("She go to school yesterday.", R.id.checkgrammar);
        TextView you = main.findViewById(R.id.you);
        TextView me = main.findViewById(R.id.me);
        assertEquals("Grammar Check", ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertEquals("She go to school yesterday. ", you.getText().toString());
        // Only the flagged word takes the error colour; unflagged words such as "She" keep the de
        // colour.
        assertEquals(main.getColor(R.color.error), colourAt(you, "go"));
        assertEquals(main.getColor(R.color.de), colourAt(you, "She"));
        assertEquals("She goes to school yesterday. ", me.getText().toString());
        // In "She goes to school yesterday. ", "goes" covers 4..8, so exactly one underline must
        // sit there and none over "She" at 0..3.
        assertEquals(1, ((Spanned) me.getText()).getSpans(4, 8, UnderlineSpan.class).length);
        assertEquals(0, ((Spanned) me.getText()).getSpans(0, 3, UnderlineSpan.class).length);
        assertTrue(you.isEnabled());
        assertTrue(!main.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.spin_kit).getVisibility());
    }

    @Test
    public void spellCheckListsEachMisspellingWithItsSuggestions() throws Exception {
        MainActivity main = check("This is thiss speling.", R.id.checkspell);
        TextView me = main.findViewById(R.id.me);
        assertEquals("Spell Check", ((TextView) main.findViewById(R.id.name)).getText().toString());
        // The spell result alternates lines: a misspelled word with a trailing space, then a line
        // starting with its first suggestion, so "thiss " is followed by a line starting "this".
        String[] lines = me.getText().toString().split("\n");
        assertEquals("thiss ", lines[0]);
        assertTrue(lines[1].startsWith("this"));
        assertEquals("speling ", lines[2]);
        assertTrue(lines[3].startsWith("spelling"));
        assertEquals(main.getColor(R.color.misspelling), colourAt(me, "thiss"));
        assertEquals(main.getColor(R.color.suggestion), colourAt(me, "spelling"));
    }

    @Test
    public void tappedCorrectionIsFetchedStoredPostedThenReadFromStore() throws Exception {
        MainActivity main = check("She go to school yesterday.", R.id.checkgrammar);
        TextView me = main.findViewById(R.id.me);
        // A saved point under another name shows the lookup goes by exact name, and brings the
        // count to 2 once "goes" is stored.
        points(main).insert(new PointGrammar(null, "today", "<p>Today</p>"));
        // "to" carries a clickable span too, since tap would throw otherwise, but pressing it
        // starts no activity.
        tap(me, "to");
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(me, "goes");
        // The first tap on "goes" must fetch the point over the network, hence the wait for a
        // started activity.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(GrammarDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The page holds the explanation ("Agreement error") but not the rule id "HE_VERB_AGR".
        assertTrue(Constant.pointGrammar.contains("Agreement error"));
        assertTrue(!Constant.pointGrammar.contains("HE_VERB_AGR"));
        // The fetched page is saved under the tapped word, exactly as placed in
        // Constant.pointGrammar.
        assertEquals(Constant.pointGrammar, points(main).queryBuilder()
                .where(PointGrammarDao.Properties.Point.eq("goes")).unique().getContent());
        // The server log records the page posted as an insert for "goes"; the post is
        // asynchronous, so the test waits for it.
        await(() -> StandInServer.log().stream().anyMatch(line -> line.startsWith("insert goes <h3>Agreement error")));
        assertTrue(StandInServer.log().stream().anyMatch(line -> line.startsWith("insert goes <h3>Agreement error")));

        // With the page cleared, the second tap is answered from the store: the page is back
        // without waiting and the count stays at 2, "today" plus one "goes" row.
        Constant.pointGrammar = "";
        tap(me, "goes");
        assertEquals(GrammarDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Constant.pointGrammar.contains("Agreement error"));
        assertEquals(2, points(main).count());
    }

    @Test
    public void grammarSearchRendersTheTypedPointAndSavesIt() throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The first menu item starts the search screen, built here from the intent it fired.
        pickMenuItem(first, 0);
        GrammarDetailActivity search = Robolectric.buildActivity(GrammarDetailActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        EditText field = (EditText) ((MaterialSearchBar) search.findViewById(R.id.searchBar)).getChildAt(0);
        View loading = search.findViewById(R.id.loading);
        // A saved "spelling mistakes" row must not answer "spelling mistake": the page shown
        // contains the typed phrase, which "<p>Saved</p>" does not.
        points(search).insert(new PointGrammar(null, "spelling mistakes", "<p>Saved</p>"));
        field.setText("spelling mistake");
        // Typing alone starts the search; loading going back to GONE marks its end.
        await(() -> loading.getVisibility() == View.GONE);
        String page = Constant.pointGrammar;
        assertTrue(page.toLowerCase().contains("spelling mistake"));
        android.webkit.WebView content = (android.webkit.WebView) ((android.view.ViewGroup) search.findViewById(R.id.all)).getChildAt(1);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(page, shadowOf(content).getLastLoadDataWithBaseURL().data);

        assertEquals(View.VISIBLE, search.findViewById(R.id.download).getVisibility());
        search.findViewById(R.id.download).performClick();
        assertEquals(page, points(search).queryBuilder()
                .where(PointGrammarDao.Properties.Point.eq("spelling mistake")).unique().getContent());

        // A term with no page leaves the previous page in the WebView, and download then adds no
        // row: the count stays at 2.
        field.setText("qqzzxx");
        await(() -> loading.getVisibility() == View.GONE);
        assertEquals(page, shadowOf(content).getLastLoadDataWithBaseURL().data);
        search.findViewById(R.id.download).performClick();
        assertEquals(2, points(search).count());
    }

    @Test
    public void adsConfigSetsTheAdTypeAndFallsBackToAdmod() throws Exception {
        Files.createDirectories(StandInServer.ADS_CONFIG.getParent());
        // With the server's ad config naming facebook, setting up the first screen turns adstype
        // to facebook shortly after.
        Files.writeString(StandInServer.ADS_CONFIG, "{\"type\": \"facebook\"}");
        Constant.adstype = "admod";
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        await(() -> "facebook".equals(Constant.adstype));
        assertEquals("facebook", Constant.adstype);

        Files.writeString(StandInServer.ADS_CONFIG, "not json");
        // Pausing and resuming fetches the config again; text that is not JSON makes adstype fall
        // back to admod.
        first.pause().resume();
        await(() -> "admod".equals(Constant.adstype));
        assertEquals("admod", Constant.adstype);
        Files.delete(StandInServer.ADS_CONFIG);
    }

    @Test
    public void serverDownAndPointWithoutSectionWarn() throws Exception {
        MainActivity main = check("He walk to the shop every day.", R.id.checkgrammar);
        // With the server stopped, tapping a correction ends in the info dialog, and a new first
        // screen falls back to admod.
        StandInServer.stop();
        tap((TextView) main.findViewById(R.id.me), "walks");
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(main.getString(R.string.info), dialogMessage());
        Constant.adstype = "facebook";
        Robolectric.buildActivity(FirstActivity.class).setup();
        await(() -> "admod".equals(Constant.adstype));
        assertEquals("admod", Constant.adstype);

        // The statics give MainActivity text to check, with isGrammar false, without going through
        // the first screen; with the server down it too shows the info dialog.
        Constant.checkString = "Some text.";
        Constant.isGrammar = false;
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(main.getString(R.string.info), dialogMessage());

        // A restarted server has forgotten which rule corrected "walks".
        StandInServer.start();
        // The restarted server answers, but with no section for the word the point dialog appears
        // and no detail screen starts.
        ShadowDialog.reset();
        tap((TextView) main.findViewById(R.id.me), "walks");
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(main.getString(R.string.point), dialogMessage());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
