/*
 * Runs a pull refresh, passing the activity's swipe-refresh layout and advice adapter to
 * AdvicePullManager.refresh. The manager is obtained with the application context rather than the
 * activity.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.pull.AdvicePullManager;

class PullRunnable implements Runnable {
    final RefreshListener listener;

    PullRunnable(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AdvicePullManager pullManager = AdvicePullManager.getInstance(listener.activity
                .getApplicationContext());
        pullManager.refresh(listener.activity.swipeRefresh, listener.activity.adviceAdapter);
    }
}
