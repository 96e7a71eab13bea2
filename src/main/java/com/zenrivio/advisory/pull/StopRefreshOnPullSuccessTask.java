/*
 * Posted as soon as a successful pull reply arrives, before the ID merge and the advice fetches
 * that follow it.
 */
package com.zenrivio.advisory.pull;

class StopRefreshOnPullSuccessTask implements Runnable {
    final AdvicePullResponseCallback callback;

    StopRefreshOnPullSuccessTask(AdvicePullResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.manager.refreshLayout.setRefreshing(false);
    }
}
