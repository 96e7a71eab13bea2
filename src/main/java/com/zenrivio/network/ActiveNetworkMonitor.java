/*
 * Caches the active network's info from a NetworkManager and answers connected, Wi-Fi and roaming
 * queries from that cache. The monitor registers itself as an observer when constructed. Each
 * change callback only marks the cache stale, and the next query re-reads the info once while
 * holding the lock. Call unregisterObserver when done so the manager stops calling it.
 */
package com.zenrivio.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenrivio.debug.LeakTracer;

public final class ActiveNetworkMonitor implements NetworkChangedObserver {
    private final NetworkManager networkManager;
    private final Object lock = new Object();
    private NetworkInfo networkInfo;
    /**
     * Starts true so the first query fetches the info. A null result is cached too, and it reads
     * as not connected until the next change callback.
     */
    private boolean needsRefresh = true;

    public ActiveNetworkMonitor(Context context) {
        super();
        networkManager = new NetworkManagerDelegate(context);
        networkManager.registerObserver(this);
        LeakTracer.track(this, "ActiveNetwork");
    }

    /**
     * Must run while holding lock; every query method below calls it inside the synchronized
     * block.
     */
    private void refreshNetworkInfo() {
        if (needsRefresh) {
            networkInfo = networkManager.getActiveNetworkInfo();
            needsRefresh = false;
        }
    }

    @Override
    public void onNetworkChanged() {
        synchronized (lock) {
            needsRefresh = true;
        }
    }

    public void unregisterObserver() {
        networkManager.unregisterObserver(this);
    }

    public boolean isConnected() {
        boolean value = false;
        synchronized (lock) {
            refreshNetworkInfo();
            value = networkInfo != null
                    && networkInfo.isConnected();
        }
        return value;
    }

    public boolean isWifiConnected() {
        boolean value = false;
        synchronized (lock) {
            refreshNetworkInfo();
            value = networkInfo != null
                    && ConnectivityManager.TYPE_WIFI == networkInfo
                    .getType();
        }
        return value;
    }

    public boolean isRoaming() {
        boolean value = false;
        synchronized (lock) {
            refreshNetworkInfo();
            value = networkInfo != null
                    && networkInfo.isRoaming();
        }
        return value;
    }
}
