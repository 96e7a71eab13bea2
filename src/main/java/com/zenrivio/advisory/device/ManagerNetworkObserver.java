/*
 * One-shot network observer for the manager. On a change it registers the device if mobile data or
 * Wi-Fi is enabled, then removes itself from the manager's network monitor.
 */
package com.zenrivio.advisory.device;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.network.NetworkChangedObserver;

class ManagerNetworkObserver implements NetworkChangedObserver {
    final DeviceRegistrationManager manager;

    ManagerNetworkObserver(DeviceRegistrationManager manager) {
        this.manager = manager;
    }

    public void onNetworkChanged() {
        DebugLog.debug("TAG", "DeviceRegistrationManager networkChangedObserverRegister");
        // Reads the monitor through the manager, so the manager's networkMonitor must be set
        // before this observer is registered with it.
        boolean ismobildataenabled = this.manager.networkMonitor.isMobileDataEnabled();
        boolean iswifienabled = this.manager.networkMonitor.isWifiEnabled();
        DebugLog.debug("TAG", "DeviceRegistrationManager networkChangedObserverRegister ismobildataenabled " + ismobildataenabled);
        DebugLog.debug("TAG", "DeviceRegistrationManager networkChangedObserverRegister iswifienabled " + iswifienabled);
        if (ismobildataenabled || iswifienabled) {
            // registerDevice runs synchronously on whichever thread delivers the network change.
            this.manager.registerDevice(DeviceRegistrationManager.appContext);
        }
        // Removed even when neither network is enabled, so a single change always ends the wait.
        this.manager.networkMonitor.unregisterObserver(this);
    }
}
