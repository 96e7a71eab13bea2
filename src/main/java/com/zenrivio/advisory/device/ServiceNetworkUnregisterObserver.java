/*
 * Network observer created by the registration service. On a change it only writes a debug log
 * line.
 */
package com.zenrivio.advisory.device;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.network.NetworkChangedObserver;

class ServiceNetworkUnregisterObserver implements NetworkChangedObserver {
    final DeviceRegisterationService service;

    ServiceNetworkUnregisterObserver(DeviceRegisterationService service) {
        this.service = service;
    }

    public void onNetworkChanged() {
        DebugLog.debug("DeviceRegisterationService", "DeviceRegisterationService networkChangedObserverUnregister onConnectivityChanged ");
    }
}
