package com.zenrivio.advisory.device;

import com.zenrivio.advisory.packagechange.PackageChangeCallback;
import com.zenrivio.advisory.utils.SettingsPrompt;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.network.NetworkManagerDelegate;

/**
 * Updates the device registration when the timer finishes, or waits for a network change first.
 */

class UpdateFinishListener implements PackageChangeCallback {

    final DeviceRegistrationManager manager;

    UpdateFinishListener(DeviceRegistrationManager deviceRegistrationManager) {
        this.manager = deviceRegistrationManager;
    }

    @Override
    public void onComplete() {
        DeviceRegistrationManager.networkAvailable = new SettingsPrompt(DeviceRegistrationManager.appContext).isSettingsAvailable();
        DebugLog.debug("TAG", "DeviceRegistrationManager countDownTimerFinishForUpdateDeviceRegistration  onFinish");
        // With a network connected, the update runs at once with a null context. Otherwise a new
        // monitor replaces networkMonitor and waits for networkChangeListener.
        if (DeviceRegistrationManager.networkAvailable) {
            manager.updateDeviceIfRegistered(null);
        } else {
            manager.networkMonitor = new NetworkManagerDelegate(DeviceRegistrationManager.appContext);
            manager.networkMonitor.registerObserver(manager.networkChangeListener);
        }

    }

}
