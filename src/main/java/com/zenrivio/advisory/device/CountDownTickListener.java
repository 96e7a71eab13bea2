/*
 * Refreshable whose onRefresh writes one fixed debug line each time it is called and changes no
 * state, so repeated ticks have no effect beyond logging.
 */
package com.zenrivio.advisory.device;

import com.zenrivio.advisory.application.Refreshable;
import com.zenrivio.debug.DebugLog;

/**
 * Count down timer tick listener that logs each tick.
 */

class CountDownTickListener implements Refreshable {

    final DeviceRegistrationManager manager;

    CountDownTickListener(DeviceRegistrationManager deviceRegistrationManager) {
        this.manager = deviceRegistrationManager;
    }

    @Override
    public void onRefresh() {
        DebugLog.debug("TAG", "DeviceRegistrationManager countDownTimerOnTic  ");
    }
}
