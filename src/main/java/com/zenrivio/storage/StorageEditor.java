/*
 * Chainable set of storage changes that commit applies and reports on; getStorage exposes the
 * storage being edited so callers can read its current values.
 */
package com.zenrivio.storage;

import java.util.Set;

public interface StorageEditor {
    boolean commit();

    StorageEditor clear();

    EditableStorage getStorage();

    StorageEditor putFloat(String key, float value);

    StorageEditor putInt(String key, int value);

    StorageEditor putLong(String key, long value);

    StorageEditor putString(String key, String value);

    StorageEditor putStringSet(String key, Set<String> value);

    StorageEditor putBoolean(String key, boolean value);

    StorageEditor remove(String key);
}
