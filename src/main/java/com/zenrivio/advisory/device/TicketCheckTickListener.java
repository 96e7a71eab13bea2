/*
 * Timer tick callback. On each onRefresh it reads the stored ticket from PreferenceStorage and
 * writes one debug line when the ticket is present, or a different line when it is null or empty.
 * It changes no state.
 */
package com.zenrivio.advisory.device;

import android.text.TextUtils;

import com.zenrivio.advisory.application.Refreshable;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

/**
 * Timer tick listener that logs whether a ticket is stored.
 */

class TicketCheckTickListener implements Refreshable {

    final DeviceRegistrationManager manager;

    TicketCheckTickListener(DeviceRegistrationManager deviceRegistrationManager) {
        this.manager = deviceRegistrationManager;
    }

    @Override
    public void onRefresh() {

        // Any exception from the preference lookup is caught and logged here, so it does not reach
        // the timer that calls this tick.
        try {
            if (!TextUtils.isEmpty(PreferenceStorage.getInstance(DeviceRegistrationManager.appContext)
                    .getTicket())) {
                DebugLog.debug("TAG", "DeviceRegistrationManager countDownTimerFinishForUpdateDeviceRegistration  onTic");
                DebugLog.debug("TAG", "DeviceRegistrationManager check for ticket  " + PreferenceStorage.getInstance(DeviceRegistrationManager.appContext).getTicket());
            } else {
                DebugLog.debug("TAG", "DeviceRegistrationManager check for ticket  not found ");

            }
        } catch (Exception exp) {
            DebugLog.debug(DeviceRegistrationManager.TAG, "Exception  " + exp);
        }
    }

}
