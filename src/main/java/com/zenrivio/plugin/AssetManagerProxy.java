/*
 * Creates AssetManager instances over one asset path by reflection on AssetManager's no-argument
 * constructor and its addAssetPath(String) method, both looked up once when the class loads.
 */
package com.zenrivio.plugin;

import android.content.res.AssetManager;

import com.zenrivio.debug.DebugLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

final class AssetManagerProxy {
    private static Constructor<AssetManager> constructor = null;
    private static Method addAssetPathMethod = null;

    static {
        // A lookup failure is swallowed and leaves both fields null.
        try {
            constructor = AssetManager.class.getDeclaredConstructor();
            addAssetPathMethod = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
        }
        catch (Exception e) {}
    }

    /**
     * If the lookups failed, the null constructor throws here, the error is logged and null is
     * returned.
     */
    public static AssetManager createAssetManager(String path) {
        AssetManager manager = null;

        try {
            manager = constructor.newInstance();
            addAssetPathMethod.invoke(manager, path);
        } catch (Exception e) {
            DebugLog.warnWithThrowable("AssetManagerProxy", "newInstance()", e);
        }

        return manager;
    }
}
