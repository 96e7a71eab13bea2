package com.zenrivio.plugin.resources;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Holds the raw dp value in slot 0, below every flag bit from 16 upward.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
class ScreenSmallestWidthQualifier extends ResourceQualifier {
    private final int smallestWidthDp;

    public ScreenSmallestWidthQualifier(int smallestWidthDp) {
        super(new Priority(smallestWidthDp,0,0));
        this.smallestWidthDp = smallestWidthDp;
    }

    @Override
	public int match(Configuration config,int density) {
        // Matches when the screen's smallestScreenWidthDp is at least the folder value. For
        // example, sw600 does not match a 360 dp screen.
        return smallestWidthDp <= config.smallestScreenWidthDp ?
                ResourceQualifier.MATCH : ResourceQualifier.UNMATCHED;
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder(64);

        b.append("ScreenSmallestWidthQualifier { mSmallestWidthDp = ").append(smallestWidthDp);
        b.append(" }");

        return b.toString();
    }
}
