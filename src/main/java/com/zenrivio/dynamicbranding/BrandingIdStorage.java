package com.zenrivio.dynamicbranding;

import android.content.Context;

import com.zenrivio.storage.EditableStorage;
import com.zenrivio.storage.PreferenceStorage;
import com.zenrivio.storage.StorageManagerDelegate;

/**
 * Storage "branding.id": the branding id ("bid") and the product key ("pk") sent with every
 * branding request.
 */
final class BrandingIdStorage extends PreferenceStorage {
    public BrandingIdStorage(Context context) {
        super(context, "branding.id");
    }

    private static EditableStorage getStorage(Context context) {
        return (EditableStorage) new StorageManagerDelegate(context).getStorage("branding.id");
    }

    static final String getString(Context context, String key, String defaultValue) {
        return getStorage(context).getString(key, defaultValue);
    }

    static final void putString(Context context, String key, String value) {
        getStorage(context).edit().putString(key, value).commit();
    }

    static final void clear(Context context) {
        getStorage(context).edit().clear().commit();
    }
}
