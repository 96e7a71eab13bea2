/*
 * Posted when one advice arrives with a 2xx status; each such advice posts its own copy.
 */
package com.zenrivio.advisory.pull;

class StopRefreshOnSuccessTask implements Runnable {
    final AdviceResponseCallback callback;

    StopRefreshOnSuccessTask(AdviceResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.manager.refreshLayout.setRefreshing(false);
    }
}
