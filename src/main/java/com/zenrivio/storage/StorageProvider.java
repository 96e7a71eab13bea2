/*
 * Looks up a storage by name; StorageManagerImpl and StorageManagerDelegate implement it.
 */
package com.zenrivio.storage;

public interface StorageProvider {
    Storage getStorage(String name);
}
