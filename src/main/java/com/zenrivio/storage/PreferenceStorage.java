/*
 * EditableStorage backed by one SharedPreferences file, with typed getters that fall back to
 * parsing a stored string when the stored type differs. At construction it registers itself as a
 * preference change listener and forwards each changed key to BaseStorage.notifyListeners. All
 * editing goes through PreferenceEditor.
 */
package com.zenrivio.storage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PreferenceStorage extends BaseStorage implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final SharedPreferences preferences;

    public PreferenceStorage(Context context, String name) {
        // Opens the private preferences file that has the same name as the storage.
        this(context, name, context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public PreferenceStorage(Context context, String name, SharedPreferences preferences) {
        super(context, name);
        this.preferences = preferences;
        this.preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public int getInt(String key, int defaultValue) throws ClassCastException {
        try {
            return preferences.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            // The value may have been stored as a string
            try {
                // Example: a stored string "42" makes getInt return 42. If parsing fails, or the
                // value is neither an int nor a string, the first ClassCastException is rethrown.
                return Integer.parseInt(preferences.getString(key, String.valueOf(defaultValue)));
            } catch (Exception e2) {
                throw e;
            }
        }
    }

    @Override
    public long getLong(String key, long defaultValue) throws ClassCastException {
        try {
            return preferences.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            try {
                return Long.parseLong(preferences.getString(key, String.valueOf(defaultValue)));
            } catch (Exception e2) {
                throw e;
            }
        }
    }

    @Override
    public String getString(String key, String defaultValue) throws ClassCastException {
        try {
            return preferences.getString(key, defaultValue);
        } catch (ClassCastException e) {
            // Reached only when the key holds a non-string value, so the default is never used
            // here. For example, a stored int 7 comes back as "7".
            return String.valueOf(preferences.getAll().get(key));
        }
    }

    @TargetApi(11)
    public Set<String> getStringSet(String key, Set<String> defaultValue) throws ClassCastException {
        return preferences.getStringSet(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) throws ClassCastException {
        try {
            return preferences.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            try {
                // parseBoolean does not throw: a stored string other than a case-insensitive
                // "true" yields false. Only a value that is not a string leads to the first
                // exception being rethrown.
                return Boolean.parseBoolean(preferences.getString(key, String.valueOf(defaultValue)));
            } catch (Exception e2) {
                throw e;
            }
        }
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public StorageEditor edit() {
        // Each call starts a new editor, and its changes stay pending until that editor commits.
        return new PreferenceEditor(this, preferences.edit());
    }

    @Override
    protected void finalize() throws Throwable {
        // Unregisters from the preferences when this object is finalized.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.finalize();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        notifyListeners(key);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }
}
