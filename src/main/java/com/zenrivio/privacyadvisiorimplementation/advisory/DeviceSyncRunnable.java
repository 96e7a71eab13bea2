/*
 * Runs device registration only after the EULA has been accepted. The ApplicationManager is added
 * as a registration listener before registerDevice is called, and the app list is uploaded only
 * when app info has already been saved. Without EULA acceptance it does nothing.
 */
package com.zenrivio.privacyadvisiorimplementation.advisory;

import com.zenrivio.advisory.application.ApplicationManager;
import com.zenrivio.advisory.device.DeviceRegistrationManager;

final class DeviceSyncRunnable implements Runnable {

    public void run() {
        PreferenceStorage preferenceStorage = PreferenceStorage.getInstance(PrivacyAdvisoryComponent.appContext);
        boolean eulaAccepted = preferenceStorage.isEulaAccepted();
        if (eulaAccepted) {
            DeviceRegistrationManager deviceRegistrationManager = DeviceRegistrationManager
                    .getInstance(PrivacyAdvisoryComponent.appContext);
            deviceRegistrationManager
                    .addListener(ApplicationManager.getInstance(PrivacyAdvisoryComponent.appContext));
            // The listener is attached before this call so that it is in place for this
            // registration.
            deviceRegistrationManager.registerDevice(PrivacyAdvisoryComponent.appContext);
            ApplicationManager applicationManager = ApplicationManager
                    .getInstance(PrivacyAdvisoryComponent.appContext);
            boolean appInfoSaved = PreferenceStorage.getInstance(PrivacyAdvisoryComponent.appContext)
                    .isAppInfoSaved();
            if (appInfoSaved) {
                applicationManager.uploadApplications();
            }
        }
    }
}
