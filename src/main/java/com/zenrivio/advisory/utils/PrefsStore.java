package com.zenrivio.advisory.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The advisory's registration preferences ("registration_db").
 */
public class PrefsStore {

    private final SharedPreferences preferences;

    public PrefsStore(Context context) {
        this.preferences = context.getSharedPreferences("registration_db", Context.MODE_PRIVATE);
    }
}
