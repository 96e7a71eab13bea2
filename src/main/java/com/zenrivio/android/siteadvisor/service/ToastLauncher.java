/*
 * Runnable, run on the daemon thread started by showSafeBrowsingToast, that opens the
 * BrowserToastNotification activity. It starts the activity from the client singleton's context;
 * FLAG_ACTIVITY_NEW_TASK is needed when that context is not an Activity, and MULTIPLE_TASK lets
 * each launch open its own task.
 */
package com.zenrivio.android.siteadvisor.service;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.android.ui.BrowserToastNotification;

class ToastLauncher implements Runnable
{
    final SiteAdvisorManager manager;

    ToastLauncher(SiteAdvisorManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        Context    context = SiteAdvisorClient.getInstance().getContext();
        Intent     intent  = new Intent(context, BrowserToastNotification.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        Context    context1 = SiteAdvisorClient.getInstance().getContext();
        context1.startActivity(intent);
    }
}
