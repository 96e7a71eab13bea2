/*
 * Receives the pull manager's change callback and moves the follow-up onto the UI thread through
 * PullFinishedRunnable, because that step touches the adapter and views.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.pull.PullListener;

class PullCallbackAdapter implements PullListener {
    final AppAdviceActivity activity;

    PullCallbackAdapter(AppAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdvicesChanged() {
        activity.runOnUiThread(new PullFinishedRunnable(this));
    }
}
