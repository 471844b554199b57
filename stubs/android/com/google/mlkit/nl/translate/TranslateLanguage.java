// Stand-in for ML Kit's on-device translation (com.google.mlkit.nl.translate), which the
// package registry does not serve: the language codes its translator accepts.
package com.google.mlkit.nl.translate;

import java.util.Arrays;
import java.util.List;

public class TranslateLanguage {
    private static final List<String> ALL = Arrays.asList(
            "ar", "de", "en", "es", "fr", "hi", "it", "ja", "ko", "nl", "pt", "ru", "vi", "zh");

    public static List<String> getAllLanguages() {
        return ALL;
    }
}
