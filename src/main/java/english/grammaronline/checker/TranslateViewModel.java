/*
 * Keeps the source language, target language and source text as LiveData and recomputes the
 * translation when any of them changes. translatedText is a MediatorLiveData over the three
 * inputs; each change runs translate, which rereads all three values, gets an ML Kit translator
 * for that language pair and sets either the translated string or the exception as a
 * ResultOrError. The sources are only followed while translatedText has an active observer, so a
 * screen must observe it for changes to trigger any work.
 */
package english.grammaronline.checker;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.Translation;
import com.google.mlkit.nl.translate.TranslatorOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the translate sheet's languages and text, and translates the text again whenever one of
 * the three changes.
 */
public class TranslateViewModel extends ViewModel {
    public final MutableLiveData<Language> sourceLang = new MutableLiveData<>();
    public final MutableLiveData<Language> targetLang = new MutableLiveData<>();
    public final MutableLiveData<String> sourceText = new MutableLiveData<>();
    public final MediatorLiveData<ResultOrError> translatedText = new MediatorLiveData<>();

    public TranslateViewModel() {
        // One observer serves all three sources because it ignores the changed value and translate
        // rereads every input.
        Observer<Object> retranslate = new Observer<Object>() {
            @Override
            public void onChanged(Object changed) {
                translate();
            }
        };
        translatedText.addSource(sourceLang, retranslate);
        translatedText.addSource(targetLang, retranslate);
        translatedText.addSource(sourceText, retranslate);
    }

    private void translate() {
        Language source = sourceLang.getValue();
        Language target = targetLang.getValue();
        String text = sourceText.getValue();
        // Nothing to translate until both languages and the text have arrived.
        if (source == null || target == null || text == null) {
            return;
        }
        TranslatorOptions options = new TranslatorOptions.Builder()
                .setSourceLanguage(source.getCode())
                .setTargetLanguage(target.getCode())
                .build();
        // A client is fetched on every change and answers asynchronously, so results are set in
        // the order the tasks complete, not the order they were requested.
        Translation.getClient(options).translate(text).addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // setValue is allowed here because a Task listener added without an executor runs
                // on the main thread.
                translatedText.setValue(task.isSuccessful()
                        ? new ResultOrError(task.getResult(), null)
                        : new ResultOrError(null, task.getException()));
            }
        });
    }

    public List<Language> getAvailableLanguages() {
        List<Language> languages = new ArrayList<>();
        for (String code : TranslateLanguage.getAllLanguages()) {
            languages.add(new Language(code));
        }
        return languages;
    }

    /** A language by its code; two languages are equal when their codes are. */
    public static class Language {
        private final String code;

        public Language(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        @Override
        public boolean equals(Object o) {
            // Only the code counts, so new Language("en") equals and hashes like any other
            // Language built from "en".
            return o instanceof Language && code.equals(((Language) o).code);
        }

        @Override
        public int hashCode() {
            return code.hashCode();
        }

        @Override
        public String toString() {
            // Example: code "de" prints as "de - German" when the default locale is English, since
            // getDisplayName follows the default locale.
            return code + " - " + new Locale(code).getDisplayName();
        }
    }

    /** Either a translation or the exception that stopped it. */
    public static class ResultOrError {
        public final String result;
        public final Exception error;

        ResultOrError(String result, Exception error) {
            this.result = result;
            this.error = error;
        }
    }
}
