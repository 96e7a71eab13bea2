package com.zenrivio.network;

/**
 * NetworkManagerImpl calls this once per connectivity broadcast. The call is synchronous, so
 * implementations should return quickly.
 */
public interface NetworkChangedObserver {
    /**
     * Notify observers to handle the change.
     */
    void onNetworkChanged();
}
