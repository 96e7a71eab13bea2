/*
 * Posted by refresh when no ticket is stored, so the spinner is cleared on the layout's thread.
 */
package com.zenrivio.advisory.pull;

class StopManagerRefreshTask implements Runnable {
    final AdvicePullManager manager;

    StopManagerRefreshTask(AdvicePullManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.refreshLayout.setRefreshing(false);
    }
}
