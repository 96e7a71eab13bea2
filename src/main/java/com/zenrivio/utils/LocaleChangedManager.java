/*
 * Keeps a process-wide set of locale listeners and calls each one's onLocaleChanged when
 * notifyLocaleChanged runs; the single instance is built lazily under double-checked locking.
 */
package com.zenrivio.utils;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.CountedCollection;
import com.zenrivio.executor.SortedCollection;

import java.util.Collection;

/**
 * Simple class to simplify the management of locale change points.
 */
public final class LocaleChangedManager {
    /**
     * Volatile so a thread that skips the synchronized block still sees a fully constructed
     * instance.
     */
    private static volatile LocaleChangedManager instance = null;

    public static LocaleChangedManager getInstance(final Context ctx) {
        if (null == instance) {
            synchronized (LocaleChangedManager.class) {
                if (null == instance) {
                    instance = new LocaleChangedManager(ctx);
                }
            }
        }
        return instance;
    }

    private final CountedCollection<LocaleListener> listeners =
            new SortedCollection<LocaleListener>();

    private LocaleChangedManager(final Context ctx) {
    }

    public void registerListener(final LocaleListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(final LocaleListener listener) {
        listeners.remove(listener);
    }

    /**
     * Package-private, so only code in this package can trigger the broadcast.
     */
    final void notifyLocaleChanged(final Intent intent) {
        Collection<LocaleListener> persisted =
                listeners.asCollection();
        for (final LocaleListener listener : persisted) {
            // An exception from one listener is logged and the loop moves on, so later listeners
            // are still notified.
            try {
                listener.onLocaleChanged();
            } catch (final Exception e) {
                DebugLog.warnWithThrowable(LocaleChangedManager.class.getSimpleName(),
                        "notifyLocaleChanged()", e);
            }
        }
    }
}
