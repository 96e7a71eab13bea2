package com.zenrivio.advisory.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * One poll of the accessibility guide. It runs on the dialog's timer thread, so the check and
 * the redirect to the dashboard are posted to the UI thread.
 */
class GuideRefreshTask implements Runnable
{
    final AccessibilityGuideDialog dialog;

    GuideRefreshTask(AccessibilityGuideDialog dialog)
    {
        this.dialog = dialog;
    }

    public void run()
    {
        new Handler(Looper.getMainLooper()).post(new DashboardRedirectRunnable(this));
    }
}
