/*
 * Matches a two-letter folder part against the language of the configuration's locale. A null
 * locale never matches.
 */
package com.zenrivio.plugin.resources;

import android.content.res.Configuration;

import java.util.Locale;

class LocaleLanguageQualifier extends ResourceQualifier {
    private final static Priority languagePriority = new Priority(1 << 18,0,0);

    private final String language;

    public LocaleLanguageQualifier(String language) {
        super(languagePriority);
        // Lowercased so it compares equal to Locale.getLanguage, which reports languages in lower
        // case.
        this.language = language.toLowerCase(Locale.ENGLISH);
    }

    @Override
	public int match(Configuration config,int density) {
        return (null != config.locale) && language.equals(config.locale.getLanguage()) ?
                ResourceQualifier.MATCH : ResourceQualifier.UNMATCHED;
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder(64);

        b.append("LocaleLanguageQualifier { mLanguage = ").append(language);
        b.append(" }");

        return b.toString();
    }
}
