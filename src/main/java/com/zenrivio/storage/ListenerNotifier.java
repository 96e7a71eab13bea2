/*
 * Runnable that delivers one changed key to each listener in a snapshot, passing along the storage
 * that changed.
 */
package com.zenrivio.storage;

import java.util.Collection;

class ListenerNotifier implements Runnable {
    final BaseStorage storage;
    final Collection listeners;
    final String key;

    ListenerNotifier(BaseStorage storage, Collection listeners, String key) {
        this.storage = storage;
        this.listeners = listeners;
        this.key = key;
    }

    @Override
    public void run() {
        // A listener that throws ends the loop, so later listeners are not called.
        for (StorageListener listener : (Collection<StorageListener>) listeners) {
            listener.onChanged(storage, key);
        }
    }
}
