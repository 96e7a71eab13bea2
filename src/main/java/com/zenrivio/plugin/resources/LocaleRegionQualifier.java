/*
 * Matches a folder part such as rus against the country of the configuration's locale. parse
 * passes in only the two letters after the r.
 */
package com.zenrivio.plugin.resources;

import android.content.res.Configuration;

import java.util.Locale;

class LocaleRegionQualifier extends ResourceQualifier {
    private final static Priority regionPriority = new Priority(1 << 17,0,0);

    private final String region;

    public LocaleRegionQualifier(String region) {
        super(regionPriority);
        // Uppercased to match Locale.getCountry. The folder name was lowercased by parse, so us
        // becomes US here.
        this.region = region.toUpperCase(Locale.ENGLISH);
    }

    @Override
	public int match(Configuration config,int density) {
        return (null != config.locale) && region.equals(config.locale.getCountry()) ?
                ResourceQualifier.MATCH : ResourceQualifier.UNMATCHED;
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder(64);

        b.append("LocaleRegionQualifier { mRegion = ").append(region);
        b.append(" }");

        return b.toString();
    }
}
