package com.zenrivio.advisory.device;

import com.zenrivio.debug.DebugLog;

/**
 * NetworkChangedObserver implementation that updates the device registration once a network is available.
 */

class DeviceUpdateNetworkObserver implements com.zenrivio.network.NetworkChangedObserver {

    final DeviceRegistrationManager manager;

    DeviceUpdateNetworkObserver(DeviceRegistrationManager deviceRegistrationManager) {
        this.manager = deviceRegistrationManager;
    }

    @Override
    public void onNetworkChanged() {
        DebugLog.debug("TAG", "DeviceRegistrationManager networkChangedObserverDeviceRgistrationUpdate  ");
        boolean isMobileDataEnabled = manager.networkMonitor.isMobileDataEnabled();
        boolean is_wifi_enabled = manager.networkMonitor.isWifiEnabled();
        DebugLog.debug("TAG", "DeviceRegistrationManager networkChangedObserverRegister  ismobildataenabled  " + isMobileDataEnabled);
        DebugLog.debug("TAG", "DeviceRegistrationManager networkChangedObserverRegister  iswifienabled  " + is_wifi_enabled);

        // An update is sent only when mobile data or Wi-Fi is enabled.
        if (isMobileDataEnabled || is_wifi_enabled) {
            manager.updateDeviceIfRegistered(DeviceRegistrationManager.appContext);
        }
        // This observer is removed after the first change, whether or not an update was sent.
        manager.networkMonitor.unregisterObserver(this);
    }
}
