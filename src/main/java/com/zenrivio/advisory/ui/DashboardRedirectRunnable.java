/*
 * Checks whether the accessibility service is enabled. Once it is, this tells the owning task's
 * dialog, clears the accessibility notification, opens the dashboard, cancels the dialog's timer
 * and dismisses the dialog. While the service is still off, it does nothing.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.advisory.utils.Utility;

class DashboardRedirectRunnable implements Runnable
{
    final GuideRefreshTask owner;

    DashboardRedirectRunnable(GuideRefreshTask guideRefreshTask)
    {
        this.owner = guideRefreshTask;
    }

    public void run()
    {
        final Context context = owner.dialog.getContext();
        final boolean isEnabled = Utility.isAccessibilityServiceEnabled(context);
        if (isEnabled)
        {
            owner.dialog.onAccessibilityEnabled();
            AdviceNotification.cancelAccessibilityNotification(context);
            Intent dashboard = new Intent(context, DashboardActivity.class);
            context.startActivity(dashboard);
            owner.dialog.timer.cancel();
            owner.dialog.dismiss();
        }
    }
}
