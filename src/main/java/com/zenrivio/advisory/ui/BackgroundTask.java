package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.enums.NotificationChannel;

/**
 * Records, off the UI thread, the remedy the user took from the bubble.
 */
class BackgroundTask implements Runnable {
    final NotificationTransparentActivity activity;
    final int remedyType;
    final int adviceId;

    BackgroundTask(NotificationTransparentActivity activity, int remedyType, int adviceId) {
        this.activity = activity;
        this.remedyType = remedyType;
        this.adviceId = adviceId;
    }

    @Override
    public void run() {
        AdviceDatabase.getInstance(activity.getApplicationContext()).recordAction(
                activity.advice.getPackageName(), NotificationChannel.SystemNotification.name(),
                adviceId, remedyType, "", "");
    }
}
