package com.zenrivio.android.siteadvisor.service;

import com.zenrivio.android.common.SiteAdvisorLog;
import com.zenrivio.android.common.SiteAdvisorSettings;

/**
 * Implement {@link Runnable} task for posting to handler's message queue
 * to perform periodic check of the foreground tab.
 */
class PeriodicTabCheckTask implements Runnable {
    /** SiteAdvisorService object */
    final SiteAdvisorService service;

    /**
     * Construct PeriodicTabCheckTask.
     * @param service SiteAdvisorService object
     */
    PeriodicTabCheckTask(SiteAdvisorService service) {
        this.service = service;
    }

    @Override
    public void run() {

        // The task reposts itself only while this holds; once it is false the chain ends and must
        // be posted again.
        if (SiteAdvisorSettings.disabledByUser()) {

            try {
                service.checkTopActivity();

            } catch (Exception checkStartEx) {
                SiteAdvisorLog.error("Exception while checking skipped block page tabs",
                        checkStartEx);
            }
            // The next check is queued even when this one threw, 2000 ms later on the service
            // handler.
            service.handler.postDelayed(this, 2000L/*check interval msec*/);
        }
    }
}
