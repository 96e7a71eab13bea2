/*
 * Posted when an advice request fails with no reply; it clears the spinner through the callback's
 * manager reference.
 */
package com.zenrivio.advisory.pull;

class StopRefreshAfterFailureTask implements Runnable {
    final AdviceResponseCallback callback;

    StopRefreshAfterFailureTask(AdviceResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.manager.refreshLayout.setRefreshing(false);
    }
}
