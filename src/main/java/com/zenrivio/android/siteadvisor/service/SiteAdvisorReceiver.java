package com.zenrivio.android.siteadvisor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Incoming intent handler for SiteAdvisor; hands the intent to a task on the client's executor.
 *
 */
public class SiteAdvisorReceiver extends BroadcastReceiver {

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive returns at once and the intent is handled on the client's executor.
        final SiteAdvisorReceiver receiver = this;
        final Intent cIntent = intent;

        final ReceiverActionTask task = new ReceiverActionTask(receiver, cIntent);

        SiteAdvisorClient sa = SiteAdvisorClient.getInstance();
        if (sa != null) {
            try {
                // Intents are dropped while the client is missing or not initialized. Exceptions
                // from execute are swallowed.
                if (SiteAdvisorClient.isInitialized()) {
                    sa.executor.execute(task);
                }
            } catch (Exception e) {

            }
        }
    }
}
