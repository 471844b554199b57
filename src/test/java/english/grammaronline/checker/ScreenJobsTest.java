/*
 * Robolectric tests that drive the input screen (FirstActivity) and the result screen
 * (MainActivity) the way a user would, through clicks, the power menu, dialogs, the clipboard,
 * text-to-speech and voice input. State shared with the app goes through static fields of
 * Constant, so each test sets the ones it needs before building a screen. Most checks click a
 * view, run the main loop through the Screens helpers, and then read whatever the click produced:
 * the latest dialog, the latest toast, or the next started intent. The grammar-list test also
 * writes rows through the app's DAO and then follows the intents from the list screen to the
 * detail screen.
 */
package english.grammaronline.checker;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import english.grammaronline.entities.PointGrammar;
import english.grammaronline.tran.Constant;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import static english.grammaronline.checker.Screens.dialogMessage;
import static english.grammaronline.checker.Screens.idle;
import static english.grammaronline.checker.Screens.pickMenuItem;
import static english.grammaronline.checker.Screens.points;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Constant's static fields are set before each screen is built, because static values can carry
 * over from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {
    private Context app;
    private FirstActivity first;

    @Before
    public void openFirstScreen() {
        // This must happen before buildActivity, because setup() runs create, start and resume all
        // at once.
        Constant.adstype = "admod";
        app = RuntimeEnvironment.getApplication();
        // setup() brings the screen up to resumed and visible, so its views exist and accept
        // clicks.
        first = Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /**
     * Builds a result screen with an empty Constant.checkString and writes the result straight
     * into R.id.me. Copy, speak and suggest then act on text the test chose.
     */
    private MainActivity resultScreen(String result) {
        Constant.checkString = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.me)).setText(result);
        return main;
    }

    /**
     * Empty input gives the R.string.empty dialog on both cards. With text but no network, both
     * cards give the R.string.connect dialog instead and open nothing.
     */
    @Test
    public void checkCardsWarnOnEmptyTextAndStayWhenOffline() {
        first.you.setText("");
        first.findViewById(R.id.checkgrammar).performClick();
        assertEquals(app.getString(R.string.empty), dialogMessage());
        first.findViewById(R.id.checkspell).performClick();
        assertEquals(app.getString(R.string.empty), dialogMessage());

        // With no active network info set, the app sees the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        first.you.setText("Some text.");
        for (int card : new int[] {R.id.checkgrammar, R.id.checkspell}) {
            first.findViewById(card).performClick();
            assertEquals(app.getString(R.string.connect), dialogMessage());
            // getNextStartedActivity consumes the intent queue, so null here means this click
            // opened no screen.
            assertNull(shadowOf(first).getNextStartedActivity());
        }
    }

    @Test
    public void copyIconsPutInputAndResultOnClipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        first.you.setText("My input.");
        first.findViewById(R.id.copy1).performClick();
        assertEquals("My input.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        MainActivity main = resultScreen("The result.");
        // Confirms the result screen is still live before its copy icon is used.
        assertTrue(!main.isFinishing());
        main.findViewById(R.id.copy2).performClick();
        assertEquals("The result.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void speakReadsTheResultAloudAndScreensReleaseTheEngine() {
        resultScreen("Read me.").findViewById(R.id.speak).performClick();
        // The engine read here is the last one created, which is the result screen's, so its last
        // spoken text is what the speak click sent.
        assertEquals("Read me.", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        for (Class<? extends Activity> screen : Arrays.asList(FirstActivity.class, MainActivity.class)) {
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen).setup();
            // The engine has to be read right after setup(), before the next screen in the loop
            // creates its own.
            TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // Each screen must shut down its own engine by the time it is destroyed.
            opened.pause().stop().destroy();
            assertTrue(shadowOf(engine).isShutdown());
        }
    }

    @Test
    public void voiceInputReplacesTextOrSaysItIsUnsupported() {
        first.findViewById(R.id.speaktotext).performClick();
        ShadowActivity screen = shadowOf(first);
        // The speech request must go through startActivityForResult, or this returns nothing.
        Intent asked = screen.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // Two candidates are returned, and only the first, "spoken words", is expected to replace
        // the input.
        screen.receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("spoken words", "spoken word"))));
        assertEquals("spoken words", first.you.getText().toString());

        // From here on, Robolectric throws ActivityNotFoundException for any intent no activity
        // resolves. The speech request then fails, and the app must show the speech_not_supported
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        first.findViewById(R.id.speaktotext).performClick();
        assertEquals(app.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myGrammarListsSavedPointsAndOpensTheTappedOne() {
        // Menu item 1 with no saved points shows the empty dialog rather than the list.
        pickMenuItem(first, 1);
        assertEquals(app.getString(R.string.empty), dialogMessage());
        MainActivity main = resultScreen("");
        main.findViewById(R.id.suggest).performClick();
        assertEquals(app.getString(R.string.point), dialogMessage());

        // Once points exist, suggest opens ListGrammarActivity instead of showing the
        // R.string.point dialog.
        points(first).insert(new PointGrammar(null, "tense", "<p>Tense</p>"));
        points(first).insert(new PointGrammar(null, "agreement", "<p>Agreement</p>"));
        main.findViewById(R.id.suggest).performClick();
        assertEquals(ListGrammarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        pickMenuItem(first, 1);
        Intent list = shadowOf(first).getNextStartedActivity();
        // The list screen is built from the intent menu item 1 produced, so any extras it carries
        // reach the list.
        ListGrammarActivity saved = Robolectric.buildActivity(ListGrammarActivity.class, list).setup().get();
        RecyclerView rows = saved.findViewById(R.id.list);
        // Both rows are laid out by setup(), so the child count equals the two saved points.
        assertEquals(2, rows.getChildCount());
        // Rows follow insertion order: "agreement" was inserted second, so it sits at index 1.
        assertEquals("agreement", ((TextView) rows.getChildAt(1)).getText().toString());

        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(saved).getNextStartedActivity();
        // The tapped point's HTML goes through the static Constant.pointGrammar, so the test
        // checks it there and not in the intent.
        assertEquals("<p>Agreement</p>", Constant.pointGrammar);
        GrammarDetailActivity shown = Robolectric.buildActivity(GrammarDetailActivity.class, detail).setup().get();
        assertEquals(View.GONE, shown.findViewById(R.id.searchBar).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.download).getVisibility());
    }

    @Test
    public void shareAppSendsTheStoreLink() {
        pickMenuItem(first, 2);
        Intent chooser = shadowOf(first).getNextStartedActivity();
        // Menu item 2 starts a chooser, and the actual send intent is wrapped inside it under
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=english.grammaronline.checker",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitAndBackAskForARatingFirst() {
        // Menu item 3 shows the rate dialog. Its positive button opens the store page and leaves
        // the screen open.
        pickMenuItem(first, 3);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's effect is posted to the main loop, so idle() runs it before the check.
        idle();
        assertEquals("market://details?id=english.grammaronline.checker",
                shadowOf(first).getNextStartedActivity().getData().toString());
        assertTrue(!first.isFinishing());

        // Back shows the same dialog, and its negative button finishes the screen.
        first.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(first.isFinishing());
    }
}
