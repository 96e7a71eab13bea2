/*
 * StorageProvider that forwards to the framework component registered as "mfe.storage", caching it
 * in a static field once found so later instances skip the lookup. When no component is found, it
 * hands out new PreferenceStorage instances on the application context.
 */
package com.zenrivio.storage;

import android.content.Context;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.Framework;

public final class StorageManagerDelegate implements StorageProvider {
    private static volatile StorageProvider sharedProvider;
    private Context context;
    private StorageProvider provider = sharedProvider;

    public StorageManagerDelegate(Context context) {
        if (this.provider == null) {
            this.provider = (StorageProvider) Framework.getInstance(context).findComponent("mfe.storage");
            if (this.provider != null) {
                sharedProvider = this.provider;
                return;
            }
            DebugLog.warn("StorageManagerDelegate", "Implementation not found.");
            // The context is kept only in this fallback case, where getStorage needs it.
            this.context = context.getApplicationContext();
        }
    }

    @Override
    public Storage getStorage(String name) {
        if (this.provider != null) {
            return this.provider.getStorage(name);
        }
        if (DebugLog.isLoggable("StorageManagerDelegate", Log.WARN)) {
            DebugLog.warn("StorageManagerDelegate", "Returng dummy storage(" + name + ")");
        }
        return new PreferenceStorage(this.context, name);
    }
}
