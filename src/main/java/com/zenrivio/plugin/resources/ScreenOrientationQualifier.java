/*
 * Matches port or land folder parts exactly against the configuration's orientation.
 */
package com.zenrivio.plugin.resources;

import android.content.res.Configuration;

class ScreenOrientationQualifier extends ResourceQualifier {
    /**
     * Bit 24 of the third slot, the lowest bit of the top byte, so orientation outranks density
     * and version but not aspect or size.
     */
    private final static Priority orientationPriority = new Priority(0,0,1 << 24);

    public final int orientation;

    public ScreenOrientationQualifier(int orientation) {
        super(orientationPriority);
        this.orientation = orientation;
    }

    @Override
	public int match(Configuration config,int density) {
        return orientation == config.orientation ? ResourceQualifier.MATCH : ResourceQualifier.UNMATCHED;
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder(64);

        b.append("ScreenOrientationQualifier { mOrientation = ").append(orientation);
        b.append(" }");

        return b.toString();
    }
}
