/*
 * StorageEditor that forwards each change to a SharedPreferences.Editor and returns itself so
 * calls can be chained; nothing is written until commit.
 */
package com.zenrivio.storage;

import android.annotation.TargetApi;
import android.content.SharedPreferences;

import java.util.Set;

class PreferenceEditor implements StorageEditor {
    final PreferenceStorage storage;
    private final SharedPreferences.Editor editor;

    public PreferenceEditor(PreferenceStorage storage, SharedPreferences.Editor editor) {
        this.storage = storage;
        this.editor = editor;
    }

    @Override
    public StorageEditor clear() {
        editor.clear();
        return this;
    }

    @Override
    public StorageEditor remove(String key) {
        editor.remove(key);
        return this;
    }

    @Override
    public StorageEditor putFloat(String key, float value) {
        editor.putFloat(key, value);
        return this;
    }

    @Override
    public StorageEditor putInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    @Override
    public StorageEditor putLong(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    @Override
    public StorageEditor putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    /**
     * Uses the platform string-set API, which needs API level 11.
     */
    @Override
    @TargetApi(11)
    public StorageEditor putStringSet(String key, Set<String> value) {
        editor.putStringSet(key, value);
        return this;
    }

    @Override
    public StorageEditor putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    /**
     * A synchronous SharedPreferences commit, which returns false when the write fails.
     */
    @Override
    public boolean commit() {
        return editor.commit();
    }

    /**
     * SettingBatchWriter reads old values through this storage before overwriting them.
     */
    @Override
    public EditableStorage getStorage() {
        return storage;
    }
}
