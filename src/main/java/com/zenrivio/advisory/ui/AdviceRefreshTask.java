/*
 * Refills activity.advices from getAdvices(0) after passing the result through filterAndSort.
 * clear and addAll keep the same list object that the adapter and the other tasks read.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AdviceDatabase;

import java.util.ArrayList;

/**
 * Reloads the advices from the database and refreshes the activity's list.
 */
class AdviceRefreshTask implements Runnable {
    final AppAdviceActivity activity;

    AdviceRefreshTask(AppAdviceActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ArrayList<Advice> loadedAdvices = AdviceDatabase.getInstance(this.activity.getApplicationContext()).getAdvices(0);
        this.activity.advices.clear();
        this.activity.advices.addAll(this.activity.filterAndSort(loadedAdvices));
        this.activity.refreshing = true;
        this.activity.adviceAdapter.setAdvices(this.activity.advices);
        // The visibility and title update is handed to the UI thread, and the accessibility check
        // is posted to the activity's handler after it.
        this.activity.runOnUiThread(new EmptyStateUpdater(this));
        this.activity.handler.post(new AccessibilityCheckTask(this));
    }
}
