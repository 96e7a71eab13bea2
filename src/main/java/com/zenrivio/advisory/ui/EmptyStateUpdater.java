package com.zenrivio.advisory.ui;

import android.view.View;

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
            // INVISIBLE, so the hidden view keeps its layout space.
            this.refreshTask.activity.adviceList.setVisibility(View.VISIBLE);
            this.refreshTask.activity.noAdvicesView.setVisibility(View.INVISIBLE);
        } else {
            this.refreshTask.activity.adviceList.setVisibility(View.INVISIBLE);
            this.refreshTask.activity.noAdvicesView.setVisibility(View.VISIBLE);
            this.refreshTask.activity.noAdvicesText.setText(R.string.no_advices);
        }
        this.refreshTask.activity.updateTitle();

    }

}
