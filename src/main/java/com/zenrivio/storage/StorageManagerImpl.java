/*
 * Registry of named storages that is filled through inflation and serves them by name. An unknown
 * name gets a new, unregistered PreferenceStorage. During onInitialize it compares the version
 * saved in "dft_cfg" with the package version code, and when they differ it upgrades every
 * registered storage before saving the new version.
 */
package com.zenrivio.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.StatefulBase;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflateGroup;

import java.util.HashMap;

public class StorageManagerImpl extends StatefulBase implements StorageProvider, InflateGroup<Inflatable> {
    private final Context context;
    private final HashMap<String, Storage> storages = new HashMap<>();

    public StorageManagerImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Storage getStorage(String name) {
        checkInitialized();
        Storage storage = this.storages.get(name);
        if (storage != null) {
            return storage;
        }
        if (DebugLog.isLoggable("StorageManagerImpl", Log.WARN)) {
            DebugLog.warn("StorageManagerImpl", "Returng dummy storage(" + name + ")");
        }
        // The fallback is not stored, so repeated lookups create separate instances on the same
        // preferences file.
        return new PreferenceStorage(this.context, name);
    }

    @Override
    public void finish() {
    }

    @Override
    public void addItem2(Inflatable item) {
        if (item instanceof StorageGroup) {
            for (Storage storage : ((StorageGroup) item).getItems()) {
                // A later storage with the same name replaces the earlier one.
                this.storages.put(storage.getName(), storage);
            }
        } else if (item instanceof Storage) {
            Storage storage = (Storage) item;
            this.storages.put(storage.getName(), storage);
        } else if (DebugLog.isLoggable("StorageManagerImpl", Log.WARN)) {
            DebugLog.warn("StorageManagerImpl", "addItem() doens't support " + item.getClass());
        }
    }

    @Override
    public String getName2() {
        // This is the name that StorageManagerDelegate looks up.
        return "mfe.storage";
    }

    // Lets every storage upgrade itself when the app version changes
    @Override
    public void onInitialize() {
        try {
            SharedPreferences cfg = this.context.getSharedPreferences("dft_cfg", Context.MODE_PRIVATE);
            // The default of 0 means that on a first run any nonzero version code triggers an
            // upgrade.
            int oldVersion = cfg.getInt("storage_ver", 0);
            int newVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
            if (oldVersion != newVersion) {
                if (DebugLog.isLoggable("StorageManagerImpl", Log.DEBUG)) {
                    DebugLog.debug("StorageManagerImpl", "upgrade from " + oldVersion + " to " + newVersion);
                }
                for (Storage storage : this.storages.values()) {
                    storage.upgrade(oldVersion, newVersion);
                }
                // Saved only after every upgrade has run. If one of them throws, the version is
                // not saved and the upgrade runs again at the next initialization.
                cfg.edit().putInt("storage_ver", newVersion).commit();
            }
        } catch (Exception e) {
            DebugLog.warnWithThrowable("StorageManagerImpl", "initialize()", e);
        }
        // Called on both paths, after the upgrade step.
        super.onInitialize();
    }
}
