/*
 * On the UI thread, switches the adapter to display mode 2 with 0 as its second argument, then
 * schedules a list refresh.
 */
package com.zenrivio.advisory.ui;

class PullFinishedRunnable implements Runnable {
    final PullCallbackAdapter callback;

    PullFinishedRunnable(PullCallbackAdapter callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.adviceAdapter.setDisplayMode(2, 0);
        callback.activity.scheduleRefresh();
    }
}
