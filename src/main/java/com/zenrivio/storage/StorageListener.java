/*
 * Receives the storage and the key whenever a stored value changes.
 */
package com.zenrivio.storage;

public interface StorageListener {
    void onChanged(EditableStorage storage, String key);
}
