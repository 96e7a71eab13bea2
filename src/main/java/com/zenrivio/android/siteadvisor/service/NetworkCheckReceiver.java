package com.zenrivio.android.siteadvisor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.android.common.SiteAdvisorSettings;

/**
 * Stops the monitoring of {@link SiteAdvisorService} on a received broadcast
 * when {@link SiteAdvisorSettings#disabledByUser()} holds.
 */
class NetworkCheckReceiver extends BroadcastReceiver {
    /** SiteAdvisorService object */
    final SiteAdvisorService service;

    /**
     * Construct NetworkCheckReceiver object.
     * @param service SiteAdvisorService object
     */
    NetworkCheckReceiver(SiteAdvisorService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is ignored, and nothing here restarts monitoring when the setting turns off
        // again.
        if (SiteAdvisorSettings.disabledByUser()) {
            service.stopMonitoring();
        }
    }
}
