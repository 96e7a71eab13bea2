/*
 * Posted when an advice request returns a non-2xx status; it clears the spinner on the layout's
 * thread.
 */
package com.zenrivio.advisory.pull;

class StopRefreshAfterResponseTask implements Runnable {
    final AdviceResponseCallback callback;

    StopRefreshAfterResponseTask(AdviceResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.manager.refreshLayout.setRefreshing(false);
    }
}
