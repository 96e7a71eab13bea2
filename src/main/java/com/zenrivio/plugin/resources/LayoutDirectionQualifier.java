/*
 * Matches a folder's ldltr or ldrtl part against the layout-direction bits of the configuration's
 * screenLayout, returning MATCH or UNMATCHED.
 */
package com.zenrivio.plugin.resources;

import android.content.res.Configuration;

class LayoutDirectionQualifier extends ResourceQualifier {
    /**
     * Sits in the first slot at bit 16, below region (17), language (18), mnc (19) and mcc (20).
     */
    private final static Priority layoutDirectionPriority = new Priority(1 << 16,0,0);

    private final int layoutDirection;

    public LayoutDirectionQualifier(int layoutDirection) {
        super(layoutDirectionPriority);
        this.layoutDirection = layoutDirection;
    }

    @Override
	public int match(Configuration config,int density) {
        return layoutDirection == (config.screenLayout & android.content.res.Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) ?
                ResourceQualifier.MATCH : ResourceQualifier.UNMATCHED;
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder(64);

        b.append("LayoutDirectionQualifier { mLayoutDirection = ").append(layoutDirection);
        b.append(" }");

        return b.toString();
    }
}
