// Stand-in for ML Kit's on-device translation (com.google.mlkit.nl.translate): the pair of
// languages a translator works between.
package com.google.mlkit.nl.translate;

/**
 * Holds the two language codes unchecked, even when null; Translator checks them only when
 * translate runs.
 */
public class TranslatorOptions {
    final String source;
    final String target;

    private TranslatorOptions(String source, String target) {
        this.source = source;
        this.target = target;
    }

    public static class Builder {
        private String source;
        private String target;

        public Builder setSourceLanguage(String source) {
            this.source = source;
            return this;
        }

        public Builder setTargetLanguage(String target) {
            this.target = target;
            return this;
        }

        public TranslatorOptions build() {
            return new TranslatorOptions(source, target);
        }
    }
}
