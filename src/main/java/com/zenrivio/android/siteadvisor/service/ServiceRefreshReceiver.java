package com.zenrivio.android.siteadvisor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Asks {@link SiteAdvisorService} to update its observers on each received
 * broadcast.
 */
class ServiceRefreshReceiver extends BroadcastReceiver {
    /** SiteAdvisorService object */
    final SiteAdvisorService service;

    /**
     * Construct ServiceRefreshReceiver object.
     * @param service SiteAdvisorService object
     */
    ServiceRefreshReceiver(SiteAdvisorService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is never inspected, so every broadcast delivered here updates the observers.
        service.updateObservers();
    }
}
