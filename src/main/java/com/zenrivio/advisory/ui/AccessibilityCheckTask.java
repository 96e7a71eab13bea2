package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.utils.Utility;

/**
 * Runs on the UI thread after each inbox refresh. While the accessibility service is off, it shows
 * the inbox's accessibility guide.
 */
class AccessibilityCheckTask implements Runnable {
    final AdviceRefreshTask refreshTask;

    AccessibilityCheckTask(AdviceRefreshTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void run() {
        AppAdviceActivity activity = refreshTask.activity;
        if (activity.isFinishing() || !Utility.needsUsageAccessPrompt(activity)
                || Utility.isAccessibilityServiceEnabled(activity)) {
            return;
        }
        if (activity.accessibilityGuide == null) {
            activity.accessibilityGuide = new AccessibilityGuideDialog(activity);
        }
        if (!activity.accessibilityGuide.isShowing()) {
            activity.accessibilityGuide.show();
        }
    }
}
