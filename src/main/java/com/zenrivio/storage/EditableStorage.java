/*
 * Storage that can be read and written: typed getters with defaults, key lookup, change listeners,
 * and an editor for batched writes.
 */
package com.zenrivio.storage;

public interface EditableStorage extends Storage {
    void addListener(StorageListener listener);

    boolean contains(String key);

    StorageEditor edit();

    /**
     * The typed getters may throw ClassCastException when the stored value has another type.
     */
    boolean getBoolean(String key, boolean defaultValue) throws ClassCastException;

    int getInt(String key, int defaultValue) throws ClassCastException;

    long getLong(String key, long defaultValue) throws ClassCastException;

    String getString(String key, String defaultValue) throws ClassCastException;
}
