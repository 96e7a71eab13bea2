/*
 * Looks up the framework component named "mfe.network" and forwards every NetworkManager call to
 * it. When no component is found, each call logs a warning and does nothing or returns null or
 * false, so callers see no connection instead of failing. Two helpers build availability and
 * connection checks on the active network info.
 */
package com.zenrivio.network;

import android.content.Context;
import android.net.NetworkInfo;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.Framework;

public final class NetworkManagerDelegate implements NetworkManager {
    private final NetworkManager delegate;

    public NetworkManagerDelegate(Context context) {
        super();
        final Framework framework = Framework.getInstance(context);
        // A component under that name that does not implement NetworkManager makes this cast throw
        // ClassCastException from the constructor.
        delegate = (NetworkManager) framework
                .findComponent("mfe.network");
        if (delegate == null) {
            DebugLog.warn("NetworkManagerDelegate",
                    "Implementation not found.");
        }
    }

    @Override
    public void registerObserver(NetworkChangedObserver observer) {
        // Without a component the observer is never called, so an ActiveNetworkMonitor keeps the
        // null info it fetched first.
        if (delegate != null) {
            delegate.registerObserver(observer);
        } else {
            DebugLog.warn("NetworkManagerDelegate",
                    "registerNetworkChangedObserver() do nothing.");
        }
    }

    @Override
    public void unregisterObserver(NetworkChangedObserver observer) {
        if (delegate != null) {
            delegate.unregisterObserver(observer);
        } else {
            DebugLog.warn("NetworkManagerDelegate",
                    "unregisterNetworkChangedObserver() do nothing.");
        }
    }

    @Override
    public NetworkInfo getActiveNetworkInfo() {
        // Null here means either no component or no active network, and callers cannot tell which.
        NetworkInfo info = null;
        if (delegate != null) {
            info = delegate.getActiveNetworkInfo();
        } else {
            DebugLog.warn("NetworkManagerDelegate",
                    "getActiveNetworkInfo() returing null.");
        }
        return info;
    }

    @Override
    public boolean isWifiEnabled() {
        boolean enabled = false;
        if (delegate != null) {
            enabled = delegate.isWifiEnabled();
        } else {
            DebugLog.warn("NetworkManagerDelegate",
                    "isWifiEnabled() returing false.");
        }
        return enabled;
    }

    @Override
    public boolean isMobileDataEnabled() {
        boolean enabled = false;
        if (delegate != null) {
            enabled = delegate.isMobileDataEnabled();
        } else {
            DebugLog.warn("NetworkManagerDelegate",
                    "isMobileDataEnabled() returing false.");
        }
        return enabled;
    }

    /**
     * @return true when there is an active network that is available, though maybe not yet
     *         connected
     */
    public boolean isNetworkAvailable() {
        final NetworkInfo info = getActiveNetworkInfo();
        return (info != null) && info.isAvailable();
    }

    /**
     * @return true when the active network is connected
     */
    public boolean hasInternet() {
        final NetworkInfo info = getActiveNetworkInfo();
        return (info != null) && info.isConnected();
    }
}
