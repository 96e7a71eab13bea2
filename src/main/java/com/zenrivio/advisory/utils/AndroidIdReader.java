package com.zenrivio.advisory.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device's Android id (Settings.Secure.ANDROID_ID).
 */
public class AndroidIdReader {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
