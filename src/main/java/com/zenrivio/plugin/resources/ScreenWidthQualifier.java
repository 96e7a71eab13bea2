/*
 * Matches a folder's minimum width in dp against the configuration's screenWidthDp. parse creates
 * it only on API 13 and later.
 */
package com.zenrivio.plugin.resources;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
class ScreenWidthQualifier extends ResourceQualifier {
    private final int widthDp;

    public ScreenWidthQualifier(int widthDp) {
        // Width is shifted into the upper half of the second slot, so it outranks any height
        // requirement in the same slot. For example, w720dp gives 720 << 16.
        super(new Priority(0,widthDp << 16,0));
        this.widthDp = widthDp;
    }

    @Override
	public int match(Configuration config,int density) {
        // Matches when the folder value is at most the screen's screenWidthDp.
        return widthDp <= config.screenWidthDp ? ResourceQualifier.MATCH : ResourceQualifier.UNMATCHED;
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder(64);

        b.append("ScreenWidthQualifier { mWidthDp = ").append(widthDp);
        b.append(" }");

        return b.toString();
    }
}
