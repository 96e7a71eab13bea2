/*
 * Tracks whether the screen is on and notifies registered listeners when the system broadcasts
 * screen on or off. The constructor registers both receivers and reads the starting state from
 * PowerManager; each broadcast stores the new state under the instance lock and then calls every
 * listener from a snapshot. addListener returns the current state so a new listener starts in sync
 * without waiting for the next broadcast.
 */
package com.zenrivio.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.zenrivio.debug.PerformanceAnalyzer;
import com.zenrivio.executor.SortedCollection;

public final class ScreenStateMonitor {

    private static volatile ScreenStateMonitor instance = null;
    private final SortedCollection<ScreenStateListener> listeners = new SortedCollection<ScreenStateListener>(4);
    private boolean screenOn;

    /**
     * Only the first call's context registers the receivers; later calls return the existing
     * instance.
     */
    public static ScreenStateMonitor getInstance(final Context context) {
        if (instance == null) {
            synchronized (ScreenStateMonitor.class) {
                if (instance == null) {
                    instance = new ScreenStateMonitor(context);
                }
            }
        }
        return instance;
    }

    private ScreenStateMonitor(Context context) {
        synchronized (this) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    dispatchScreenState(true);
                }
            }, new IntentFilter(Intent.ACTION_SCREEN_ON));

            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    dispatchScreenState(false);
                }
            }, new IntentFilter(Intent.ACTION_SCREEN_OFF));

            // The initial state comes from PowerManager, so screenOn is valid before any broadcast
            // arrives.
            this.screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        }
    }

    private void dispatchScreenState(boolean screenOn) {
        final long threadInfoObj = PerformanceAnalyzer.beginTrace("ScreenStateMonitor.onScreenStateChanged()");

        synchronized (this) {
            this.screenOn = screenOn;
        }

        // Listeners run outside the lock on a snapshot, so one added during dispatch does not
        // disturb this loop.
        for( final ScreenStateListener listener : this.listeners.snapshot() ) {
            listener.onScreenStateChanged(screenOn);
        }

        PerformanceAnalyzer.endTrace("ScreenStateMonitor.onScreenStateChanged()", threadInfoObj);
    }

    public boolean addListener(ScreenStateListener listener) {
        // The listener is added before the state is read, so a change dispatched in between
        // reaches it either as a callback or in the returned value.
        this.listeners.add(listener);
        synchronized(this) {
            return this.screenOn;
        }
    }
}
