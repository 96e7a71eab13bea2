package com.zenrivio.advisory.ui;

/**
 * Closes the bubble a short while after it was paused.
 */
class DelayedCloseTask implements Runnable {
    final NotificationTransparentActivity activity;

    DelayedCloseTask(NotificationTransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.close();
    }
}
