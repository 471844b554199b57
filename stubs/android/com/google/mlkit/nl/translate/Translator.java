// Stand-in for ML Kit's on-device translator (com.google.mlkit.nl.translate). No translation
// model can be had here: the text comes back marked with the target language ("[fr] text"), or
// unchanged when both languages are the same; a language outside TranslateLanguage fails.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class Translator {
    private final TranslatorOptions options;

    Translator(TranslatorOptions options) {
        this.options = options;
    }

    public Task<String> translate(String text) {
        for (String code : new String[] {options.source, options.target}) {
            if (!TranslateLanguage.getAllLanguages().contains(code)) {
                return Tasks.forException(new IllegalArgumentException("Unsupported language: " + code));
            }
        }
        return Tasks.forResult(options.source.equals(options.target) ? text : "[" + options.target + "] " + text);
    }
}
