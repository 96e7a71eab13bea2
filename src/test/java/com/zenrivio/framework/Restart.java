package com.zenrivio.framework;

import android.app.Application;

import com.zenrivio.storage.StorageManagerDelegate;
import com.zenrivio.sustention.SustentionManagerDelegate;

import java.lang.reflect.Field;

/**
 * Starts the program again inside one test: {@link #stop()} drops what a new process would not
 * have (the framework, the delegates' cached components, the loaded preference files), the data
 * files stay; {@link #start(Application)} boots the framework as BaseApplication does.
 */
public final class Restart {
    public static void stop() throws Exception {
        clear(Framework.class, "instance");
        clear(StorageManagerDelegate.class, "sharedProvider");
        clear(SustentionManagerDelegate.class, "instance");
        clear(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache");
    }

    public static Framework start(Application app) {
        Framework framework = Framework.getInstance(app);
        framework.initialize(new DefaultFrameworkProvider(app), BoolIds.framework);
        return framework;
    }

    private static void clear(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
