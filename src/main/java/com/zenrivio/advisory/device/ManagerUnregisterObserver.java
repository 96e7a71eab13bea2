/*
 * Network observer held by DeviceRegistrationManager. Its only action on a change is to write a
 * debug log line.
 */
package com.zenrivio.advisory.device;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.network.NetworkChangedObserver;

class ManagerUnregisterObserver implements NetworkChangedObserver {
    final DeviceRegistrationManager manager;

    ManagerUnregisterObserver(DeviceRegistrationManager manager) {
        this.manager = manager;
    }

    public void onNetworkChanged() {
        DebugLog.debug("TAG", "DeviceRegistrationManager networkChangedObserverUnregister");
    }
}
