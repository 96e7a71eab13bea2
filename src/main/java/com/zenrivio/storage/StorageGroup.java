/*
 * Inflatable container whose storages StorageManagerImpl registers by name.
 */
package com.zenrivio.storage;

import java.util.Collection;

import com.zenrivio.inflater.Inflatable;

public interface StorageGroup extends Inflatable {
    Collection<Storage> getItems();
}
