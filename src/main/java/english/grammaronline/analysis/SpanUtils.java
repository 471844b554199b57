/*
 * Turns each word of a TextView's text into a tappable span that passes the word to a
 * TranslateWordListenner and briefly highlights it. init splits the text with a US-locale word
 * BreakIterator and attaches one span per segment that starts with a letter or digit, and click
 * runs init on each EditText. A span's selected flag is set by onClick, cleared by a delayed
 * Runnable and read by updateDrawState.
 */
package english.grammaronline.analysis;

import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.BreakIterator;
import java.util.List;
import java.util.Locale;

public class SpanUtils {


    /**
     * Each call builds a new span with its own selection state, so highlighting one word leaves
     * the other words unchanged.
     */
    public static ClickableSpan getClickableSpan(final String word,
                                                  final TranslateWordListenner translateWordListenner){
        return new ClickableSpan() {

            class ClearSelectedRunable implements Runnable {


                private View view;

                @Override
                public void run() {
                    selected = false;
                    if (view != null) {
                        view.invalidate();
                    }
                }

                public void setView(View view) {
                    this.view = view;
                }
            }

            ClearSelectedRunable clearSelected = new ClearSelectedRunable();

            final String mWord = word;
            boolean selected = false;

            public void onClick(View tv) {

                try {
                    System.out.println(mWord);
                    translateWordListenner.translateWord(mWord);
                    selected = true;
                    tv.invalidate();
                    // Removing any pending reset first means a second tap within 500 ms restarts
                    // the timer, so the earlier reset cannot clear the new highlight too soon.
                    tv.removeCallbacks(clearSelected);
                    clearSelected.setView(tv);
                    tv.postDelayed(clearSelected, 500);
                } catch (Exception e) {
                }
            }

            // The highlight shows from a tap until clearSelected resets the flag 500 ms later.
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                // The ClickableSpan default is not called, so words get no underline or link
                // colour and look like plain text until tapped.
                if (selected) {
                    ds.bgColor = Color.parseColor("#d5d1e9");
                }
            }
        };
    }


    public static void init(TextView textView, final TranslateWordListenner translateWordListenner) {
        String inputText = textView.getText().toString();
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The cast throws ClassCastException unless the view's text is spannable, as an EditText's
        // editable text is.
        Spannable spans = (Spannable) textView.getText();
        BreakIterator it = BreakIterator.getWordInstance(Locale.US);
        it.setText(inputText);
        int start = it.first(), end;
        while ((end = it.next()) != BreakIterator.DONE) {
            // For "Hi, you" the segments are "Hi", ",", " " and "you", and only "Hi" and "you"
            // pass the check below.
            final String word = inputText.substring(start, end);
            if (Character.isLetterOrDigit(word.charAt(0))) {

                spans.setSpan(getClickableSpan(word, translateWordListenner), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = end;
        }
    }


    public static void click(List<EditText> componentInputPairs, final TranslateWordListenner translateWordListenner) {

        for (EditText editText : componentInputPairs) {
            init(editText, translateWordListenner);
        }
    }

}
