/*
 * Robolectric tests of the translation sheet that opens from the translate icons. They rely on the
 * ML Kit translator stub, which returns the text unchanged when source and target are the same
 * language, returns "[code] text" for any other pair in its list, and fails for a code outside it.
 * The first test changes the languages, swaps them, edits the source and copies the result. It
 * then opens the sheet from MainActivity to check that the choices carried over. The second test
 * forces an unsupported target language and checks the error shown on the source field.
 */
package english.grammaronline.checker;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import english.grammaronline.tran.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static english.grammaronline.checker.Screens.idle;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TranslateSheetTest {

    /**
     * The click's work is posted to the main loop, so idle() runs before the newest dialog is
     * read.
     */
    private static Dialog openSheet(View icon) {
        icon.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    private static String selected(Dialog sheet, int spinner) {
        return ((TranslateViewModel.Language) ((Spinner) sheet.findViewById(spinner)).getSelectedItem()).getCode();
    }

    private static void choose(Dialog sheet, int spinner, String code) {
        Spinner languages = sheet.findViewById(spinner);
        // getPosition finds the item with equals, so it matches a new Language("fr") only if
        // Language compares by code; with no match it returns -1.
        languages.setSelection(((android.widget.ArrayAdapter<TranslateViewModel.Language>) languages.getAdapter())
                .getPosition(new TranslateViewModel.Language(code)));
        // Spinner selection callbacks are posted, so idle() lets the sheet react before the next
        // check.
        idle();
    }

    @Test
    public void sheetTranslatesFollowsChoicesAndRemembersThem() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.you.setText("Hello there");
        Dialog sheet = openSheet(first.findViewById(R.id.translate1));
        assertEquals("Hello there", text(sheet, R.id.sourceText));
        // The source starts as "en" and the text comes back unmarked, which means the target
        // starts as "en" as well.
        assertEquals("en", selected(sheet, R.id.sourceLangSelector));
        assertEquals("Hello there", text(sheet, R.id.targetText));
        assertEquals(View.GONE, sheet.findViewById(R.id.loading).getVisibility());

        choose(sheet, R.id.targetLangSelector, "fr");
        assertEquals("[fr] Hello there", text(sheet, R.id.targetText));
        // Swapping makes "fr" the source and "en" the target, so the text is translated again and
        // marked "[en]".
        sheet.findViewById(R.id.buttonSwitchLang).performClick();
        idle();
        assertEquals("fr", selected(sheet, R.id.sourceLangSelector));
        assertEquals("[en] Hello there", text(sheet, R.id.targetText));
        ((TextView) sheet.findViewById(R.id.sourceText)).setText("Good night");
        idle();
        assertEquals("[en] Good night", text(sheet, R.id.targetText));
        sheet.findViewById(R.id.copydes).performClick();
        ClipboardManager clipboard = (ClipboardManager) first.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[en] Good night", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        sheet.dismiss();
        Constant.checkString = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog next = openSheet(main.findViewById(R.id.translate2));
        // A sheet opened from a new MainActivity starts with the swapped pair, so the choices
        // outlive the first screen.
        assertEquals("fr", selected(next, R.id.sourceLangSelector));
        assertEquals("en", selected(next, R.id.targetLangSelector));
    }

    @Test
    public void failedTranslationMarksTheSourceAndKeepsLoading() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Dialog sheet = openSheet(first.findViewById(R.id.translate1));
        // The target is set through the activity-scoped view model because "xx" is not in the
        // spinner. The stub fails for any code not in TranslateLanguage.
        ViewModelProviders.of(first).get(TranslateViewModel.class).targetLang.setValue(new TranslateViewModel.Language("xx"));
        ((TextView) sheet.findViewById(R.id.sourceText)).setText("Again");
        idle();
        // The exception's message from the stub is shown as the error on the source field.
        assertEquals("Unsupported language: xx", ((TextView) sheet.findViewById(R.id.sourceText)).getError().toString());
        // After a failure the loading indicator stays visible rather than hiding.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.loading).getVisibility());
    }
}
