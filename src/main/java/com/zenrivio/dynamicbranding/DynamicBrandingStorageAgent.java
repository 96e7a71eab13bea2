/*
 * Gives the storage framework the branding id and branding config storage groups. Both are built
 * with the application context on every getItems call.
 */
package com.zenrivio.dynamicbranding;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.storage.Storage;
import com.zenrivio.storage.StorageGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DynamicBrandingStorageAgent implements StorageGroup {

    private final Context appContext;

    public DynamicBrandingStorageAgent(Context context, AttributeSet attrs) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public Collection<Storage> getItems() {
        List<Storage> storages = new ArrayList<Storage>(2);
        storages.add(new BrandingIdStorage(appContext));
        storages.add(new BrandingConfigStorage(appContext));
        return storages;
    }
}
