package com.zenrivio.advisory.utils;

import android.content.Context;

/**
 * Device-side settings of the advisory, over the application context.
 */
public class PrivacyPreferences {

    private final Context context;

    public PrivacyPreferences(Context context) {
        this.context = context.getApplicationContext();
    }
}
