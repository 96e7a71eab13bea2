/*
 * One-shot network observer for the registration service. On a change, if mobile data or Wi-Fi is
 * enabled, it submits the startup task under the same queue and registration checks as
 * onStartCommand, then removes itself from the service's monitor.
 */
package com.zenrivio.advisory.device;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.network.NetworkChangedObserver;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import com.zenrivio.privacyadvisiorimplementation.advisory.PrivacyAdvisoryComponent;

class ServiceNetworkRegisterObserver implements NetworkChangedObserver {
    final DeviceRegisterationService service;

    ServiceNetworkRegisterObserver(DeviceRegisterationService service) {
        this.service = service;
    }

    public void onNetworkChanged() {
        DebugLog.debug("DeviceRegisterationService", "DeviceRegisterationService networkChangedObserverRegister onConnectivityChanged ");
        boolean ismobildataenabled = this.service.networkMonitor.isMobileDataEnabled();
        boolean iswifienabled = this.service.networkMonitor.isWifiEnabled();
        DebugLog.debug("DeviceRegisterationService", "DeviceRegisterationService networkChangedObserverRegister onConnectivityChanged  ismobildataenabled" + ismobildataenabled);
        DebugLog.debug("DeviceRegisterationService", "DeviceRegisterationService networkChangedObserverRegister onConnectivityChanged  iswifienabled" + iswifienabled);
        if (ismobildataenabled || iswifienabled) {
            PreferenceStorage preferenceStorage = PreferenceStorage.getInstance(this.service);
            // The task is submitted only when it is not already waiting in the executor queue and
            // the flag still shows the device as unregistered, so a change that arrives after
            // registration succeeded does nothing.
            boolean isQueued = PrivacyAdvisoryComponent.executor.getQueue().contains(PrivacyAdvisoryComponent.startupTask);
            if (!isQueued && !preferenceStorage.isDeviceRegister()) {
                PrivacyAdvisoryComponent.executor.submit(PrivacyAdvisoryComponent.startupTask);
            }
        }
        // Runs whether or not a network was found, so the observer fires at most once per
        // registration.
        this.service.networkMonitor.unregisterObserver(this);
    }
}
