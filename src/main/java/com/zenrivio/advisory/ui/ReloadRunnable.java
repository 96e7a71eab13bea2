/*
 * Runnable wrapper that asks the inbox activity to rebuild its list in the background.
 */
package com.zenrivio.advisory.ui;

class ReloadRunnable implements Runnable {
    final AppAdviceActivity activity;

    ReloadRunnable(AppAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshInBackground();
    }
}
