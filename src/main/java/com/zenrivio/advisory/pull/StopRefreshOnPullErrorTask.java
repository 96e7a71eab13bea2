/*
 * Posted when the pull reply is non-2xx or lacks a success flag, turning the spinner off.
 */
package com.zenrivio.advisory.pull;

class StopRefreshOnPullErrorTask implements Runnable {
    final AdvicePullResponseCallback callback;

    StopRefreshOnPullErrorTask(AdvicePullResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.manager.refreshLayout.setRefreshing(false);
    }
}
