package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.R;

/**
 * Shows the list when advices exist. Otherwise it shows the empty view with the no_advices
 * message. Either way the title then counts the reloaded list.
 */
class EmptyStateUpdater implements Runnable {
    final AdviceRefreshTask refreshTask;

    EmptyStateUpdater(AdviceRefreshTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    public void run() {
        if(!this.refreshTask.activity.advices.isEmpty()) {
            // 0 is VISIBLE and 4 is INVISIBLE, so the hidden view keeps its layout space.
            this.refreshTask.activity.adviceList.setVisibility(0);
            this.refreshTask.activity.noAdvicesView.setVisibility(4);
        } else {
            this.refreshTask.activity.adviceList.setVisibility(4);
            this.refreshTask.activity.noAdvicesView.setVisibility(0);
            this.refreshTask.activity.noAdvicesText.setText(R.string.no_advices);
        }
        this.refreshTask.activity.updateTitle();

    }

}
