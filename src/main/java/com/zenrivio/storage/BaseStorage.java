/*
 * Shared base for named storages: holds the name, the application context and a WeakCollection of
 * change listeners. upgrade ignores both version numbers and seeds default values from the
 * attributes registered under this name, and subclasses call notifyListeners when a key changes.
 */
package com.zenrivio.storage;

import android.content.Context;

import com.zenrivio.attributes.AttributesManagerDelegate;
import com.zenrivio.executor.TaskRunner;
import com.zenrivio.executor.WeakCollection;

import java.util.Collection;

public abstract class BaseStorage implements EditableStorage {

    private final String name;
    protected final Context context;
    private final WeakCollection<StorageListener> listeners = new WeakCollection<>();

    public BaseStorage(Context context, String name) {
        this.context = context.getApplicationContext();
        this.name = name;
    }

    @Override
    public void upgrade(int oldVersion, int newVersion) {
        applyAttributes();
    }

    @Override
    public void addListener(StorageListener listener) {
        listeners.add(listener);
    }

    @Override
    public String getName() {
        return this.name;
    }

    protected final void applyAttributes() {
        SettingBatchWriter writer = new SettingBatchWriter(context);
        // With forceApply false, only keys the storage does not yet contain are written; the
        // writer finds the storage by name through StorageManagerDelegate.
        writer.applyBatch(name, new AttributesManagerDelegate(context).getAttributes(name), false);
        writer.commitAll();
    }

    protected void notifyListeners(String key) {
        Collection<StorageListener> snapshot = listeners.asCollection();
        // No task is queued when the snapshot holds no listener.
        if (!snapshot.isEmpty()) {
            TaskRunner.execute(new ListenerNotifier(this, snapshot, key));
        }
    }
}
