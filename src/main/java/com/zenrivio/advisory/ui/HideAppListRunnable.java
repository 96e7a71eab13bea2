/*
 * Posted to the main looper when a load yields no ready entries, to hide the suggested list.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

class HideAppListRunnable implements Runnable {
    final AppListLoadCallback owner;

    HideAppListRunnable(AppListLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.suggestedList.setVisibility(View.GONE);
    }
}
