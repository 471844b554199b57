/*
 * Callback that receives the word a user tapped in a SpanUtils span.
 */
package english.grammaronline.analysis;

public interface TranslateWordListenner {
    void translateWord(String word);
}
