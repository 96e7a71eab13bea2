/*
 * Matches a folder's screen size when the device's size bucket is the same or larger, and gives
 * larger sizes higher keys.
 */
package com.zenrivio.plugin.resources;

import android.content.res.Configuration;

class ScreenSizeQualifier extends ResourceQualifier {
    /**
     * Added by ResourceQualifiers.parse to folders that have no size part.
     */
    public final static ScreenSizeQualifier DEFAULT = new ScreenSizeQualifier();

    public final int layoutSize;

    private ScreenSizeQualifier() {
        // Normal is 2, so the default key is 2 << 26, one step below an explicit normal folder.
        super(new Priority(0,0,Configuration.SCREENLAYOUT_SIZE_NORMAL << 26));
        layoutSize = Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    public ScreenSizeQualifier(int layoutSize) {
        // Sizes from normal up are shifted one step, so an explicit normal (3 << 26) outranks the
        // default. Small (1) keeps 1 << 26, large becomes 4 << 26, and xlarge becomes 5 << 26.
        super(new Priority(0,0,layoutSize < Configuration.SCREENLAYOUT_SIZE_NORMAL ?
                                    layoutSize << 26 : (layoutSize+1) << 26));
        this.layoutSize = layoutSize;
    }

    @Override
	public int match(Configuration config,int density) {
        return (layoutSize <= (config.screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK)) ? ResourceQualifier.MATCH : ResourceQualifier.UNMATCHED;
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder(64);

        b.append("ScreenSizeQualifier { mLayoutSize = ").append(layoutSize);
        b.append(" }");

        return b.toString();
    }
}
