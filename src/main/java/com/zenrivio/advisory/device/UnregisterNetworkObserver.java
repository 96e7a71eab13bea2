/*
 * Network-change observer whose callback writes one debug line and nothing else: it sends no
 * request and does not unregister itself from the monitor.
 */
package com.zenrivio.advisory.device;

import com.zenrivio.debug.DebugLog;

/**
 * NetworkChangedObserver implementation that only logs network changes.
 */

class UnregisterNetworkObserver implements com.zenrivio.network.NetworkChangedObserver {

    final DeviceRegistrationManager manager;

    UnregisterNetworkObserver(DeviceRegistrationManager deviceRegistrationManager) {
        this.manager = deviceRegistrationManager;
    }

    @Override
    public void onNetworkChanged() {
        DebugLog.debug("TAG", "DeviceRegistrationManager networkChangedObserverUnregisterdeviceRgistrationUpdate  ");
    }
}
