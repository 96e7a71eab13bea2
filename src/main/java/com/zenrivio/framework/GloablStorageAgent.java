/*
 * Supplies two storages for global settings each time getItems is called. The first is a
 * preference storage named "global.network", backed by the private "pref.global" shared
 * preferences file. The second is a PluginSettings storage.
 */
package com.zenrivio.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import com.zenrivio.plugin.PluginSettings;
import com.zenrivio.storage.PreferenceStorage;
import com.zenrivio.storage.Storage;
import com.zenrivio.storage.StorageGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GloablStorageAgent implements StorageGroup {
    
    private final Context appContext;
    
    public GloablStorageAgent(Context context, AttributeSet attrs) {
        this.appContext = context.getApplicationContext();
    }
    
    @Override
    public Collection<Storage> getItems() {
        SharedPreferences gp = appContext.getSharedPreferences("pref.global", Context.MODE_PRIVATE);
        List<Storage> list = new ArrayList<Storage>(2);
        list.add(new PreferenceStorage(appContext, "global.network", gp));
        list.add(new PluginSettings(appContext));
        return list;
    }
}
