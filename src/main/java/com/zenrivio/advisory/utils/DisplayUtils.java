package com.zenrivio.advisory.utils;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Converts dp to whole pixels for the context's screen density, e.g. 180 dp at density 2.0
     * gives 360 px.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
