/*
 * Matches a folder's minimum height in dp against the configuration's screenHeightDp. parse
 * creates it only on API 13 and later.
 */
package com.zenrivio.plugin.resources;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
class ScreenHeightQualifier extends ResourceQualifier {
    private final int heightDp;

    public ScreenHeightQualifier(int heightDp) {
        // Height sits in the low bits of the second slot, below width, which ScreenWidthQualifier
        // shifts up by 16. A taller requirement gives a higher key and sorts first.
        super(new Priority(0,heightDp,0));
        this.heightDp = heightDp;
    }

    @Override
	public int match(Configuration config,int density) {
        // Matches when the screen's screenHeightDp is at least the folder value.
        return heightDp <= config.screenHeightDp ? ResourceQualifier.MATCH : ResourceQualifier.UNMATCHED;
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder(64);

        b.append("ScreenHeightQualifier { mHeightDp = ").append(heightDp);
        b.append(" }");

        return b.toString();
    }
}
