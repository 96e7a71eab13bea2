/*
 * Compares a folder's density with the screen's and reports an exact, higher or lower result.
 * findBestAsset uses that result to choose among density variants.
 */
package com.zenrivio.plugin.resources;

import android.content.res.Configuration;

class ScreenPixelDensityQualifier extends ResourceQualifier {
    public final static ScreenPixelDensityQualifier DEFAULT = new ScreenPixelDensityQualifier();

    final int densityDpi;

    private ScreenPixelDensityQualifier() {
        // 0x9f is 159, so the default key sits just below an explicit mdpi key of 160 << 12, while
        // getDensity still reports 160.
        super(new Priority(0,0,0x9f << 12));
        densityDpi = 160;
    }

    public ScreenPixelDensityQualifier(int density) {
        super(new Priority(0,0,density << 12));
        densityDpi = density;
    }

    @Override
	public int match(Configuration config,int density) {
        // On a 320 dpi screen, xhdpi gives MATCH, xxhdpi gives MATCH_AT_LEAST, and hdpi or nodpi
        // (0) give MATCH_NONE.
        return densityDpi == density ? ResourceQualifier.MATCH : densityDpi > density ? ResourceQualifier.MATCH_AT_LEAST : ResourceQualifier.MATCH_NONE;
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder(64);

        b.append("ScreenPixelDensityQualifier { mDensityDpi = ").append(densityDpi);
        b.append(" }");

        return b.toString();
    }
}
