package com.zenrivio.network;

import android.net.NetworkInfo;

/**
 * Implemented by the "mfe.network" component. Use NetworkManagerDelegate to reach it when it may
 * be absent.
 */
public interface NetworkManager {
    /**
     * Registers an observer to monitor the network connectivity change.
     */
    void registerObserver(NetworkChangedObserver observer);

    /**
     * Unregisters the observer.
     */
    void unregisterObserver(NetworkChangedObserver observer);

    /**
     * Gets active network info.
     */
    NetworkInfo getActiveNetworkInfo();

    /**
     * Gets whether wifi is enabled.
     */
    boolean isWifiEnabled();

    /**
     * Gets whether mobile data is enabled.
     */
    boolean isMobileDataEnabled();
}
