/*
 * Posted when the pull request itself fails with no reply, so the spinner stops instead of staying
 * on.
 */
package com.zenrivio.advisory.pull;

class StopRefreshOnPullFailureTask implements Runnable {
    final AdvicePullResponseCallback callback;

    StopRefreshOnPullFailureTask(AdvicePullResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.manager.refreshLayout.setRefreshing(false);
    }
}
