package com.zenrivio.config;

import android.content.Context;

import com.zenrivio.wsstorage.StateManager;

/**
 * Static access to the application state kept by {@link StateManager}.
 */
public final class StateStore {

    private StateStore() {
    }

    /**
     * Returns the boolean state of the given key; false when it was never set.
     */
    public static boolean getBoolean(Context context, String key) {
        return StateManager.getInstance(context).getBooleanPref(key, false);
    }
}
