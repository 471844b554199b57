// Stand-in for ML Kit's on-device translation (com.google.mlkit.nl.translate): hands out a
// translator for the given pair of languages.
package com.google.mlkit.nl.translate;

public class Translation {
    public static Translator getClient(TranslatorOptions options) {
        return new Translator(options);
    }
}
