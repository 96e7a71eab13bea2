package com.zenrivio.advisory.topappmonitor;

import android.content.Context;

import com.zenrivio.monitor.TopAppCallback;
import com.zenrivio.monitor.TopAppMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the advisory's top-app listeners and registers them with the TopAppMonitor while
 * monitoring is on.
 */
public class TopAppMonitorManager {

    private static TopAppMonitorManager instance;

    private final TopAppMonitor monitor;
    private final List<TopAppCallback> listeners = new CopyOnWriteArrayList<TopAppCallback>();

    private TopAppMonitorManager(Context context) {
        monitor = TopAppMonitor.getInstance(context.getApplicationContext());
    }

    public static synchronized TopAppMonitorManager getInstance(Context context) {
        if (instance == null) {
            instance = new TopAppMonitorManager(context);
        }
        return instance;
    }

    public void addListener(TopAppCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void startMonitoring() {
        for (TopAppCallback listener : listeners) {
            monitor.registerCallback(listener, 1);
        }
    }

    /**
     * Unregisters the listener and forgets it.
     */
    public void stopMonitoring(TopAppCallback listener) {
        listeners.remove(listener);
        monitor.unregisterCallback(listener);
    }
}
