package com.zenrivio.advisory.device;

import com.zenrivio.advisory.packagechange.PackageChangeCallback;
import com.zenrivio.advisory.utils.SettingsPrompt;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.network.NetworkManagerDelegate;
import com.zenrivio.privacyadvisiorimplementation.advisory.PrivacyAdvisoryComponent;

/**
 * Registers the device when the timer finishes, or waits for a network change first.
 */

class RegisterFinishListener implements PackageChangeCallback {

    final DeviceRegistrationManager manager;

    RegisterFinishListener(DeviceRegistrationManager deviceRegistrationManager) {
        this.manager = deviceRegistrationManager;
    }

    @Override
    public void onComplete() {
        DeviceRegistrationManager.networkAvailable = new SettingsPrompt(DeviceRegistrationManager.appContext).isSettingsAvailable();
        DebugLog.debug("TAG", "DeviceRegistrationManager countDownTimerFinish  ");
        DebugLog.debug("TAG", "DeviceRegistrationManager countDownTimerFinish  isInternetPresent " + DeviceRegistrationManager.networkAvailable);

        // With a network connected, registration is queued at once on the component's executor,
        // off the main thread where the timer finishes. Otherwise a new monitor replaces any held
        // in networkMonitor and waits for registerObserver.
        if (DeviceRegistrationManager.networkAvailable) {
            PrivacyAdvisoryComponent.executor.submit(new Runnable() {
                @Override
                public void run() {
                    manager.callRegisterService();
                }
            });
        } else {
            manager.networkMonitor = new NetworkManagerDelegate(DeviceRegistrationManager.appContext);
            manager.networkMonitor.registerObserver(manager.registerObserver);
        }
    }
}
