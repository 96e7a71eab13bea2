/*
 * Matches long or notlong folder parts exactly against the long-screen bits of the configuration's
 * screenLayout.
 */
package com.zenrivio.plugin.resources;

import android.content.res.Configuration;

class ScreenAspectQualifier extends ResourceQualifier {
    /**
     * Bit 25 of the third slot, between size (bit 26 and up) and orientation (bit 24). It lies
     * inside the top byte that hasSamePriority compares.
     */
    private final static Priority aspectPriority = new Priority(0,0,1 << 25);

    public final int layoutAspect;

    public ScreenAspectQualifier(int aspect) {
        super(aspectPriority);
        layoutAspect = aspect;
    }

    @Override
	public int match(Configuration config,int density) {
        return layoutAspect == (config.screenLayout & android.content.res.Configuration.SCREENLAYOUT_LONG_MASK) ?
                ResourceQualifier.MATCH : ResourceQualifier.UNMATCHED;
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder(64);

        b.append("ScreenAspectQualifier { mLayoutAspect = ").append(layoutAspect);
        b.append(" }");

        return b.toString();
    }

}
