/*
 * Persists a tapped advice as read; AdviceClickListener submits it through BackgroundExecutor. It
 * marks the id read in AdviceDatabase, records the package name and id in AppIdStore, refreshes
 * the badge with the store's count, and then calls AdviceNavigator.navigate for the same id. The
 * count is read after storing, so it includes this advice.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.advice.Advice;

class MarkReadRunnable implements Runnable {
    final Advice advice;
    final AdviceClickListener outer;

    MarkReadRunnable(AdviceClickListener outer, Advice advice) {
        this.outer = outer;
        this.advice = advice;
    }

    @Override
    public void run() {
        com.zenrivio.advisory.application.AdviceDatabase.getInstance(this.outer.activity).markRead(this.advice.getId());

        com.zenrivio.advisory.application.AppIdStore store = com.zenrivio.advisory.application.AppIdStore.getInstance(this.outer.activity.getApplicationContext());
        store.storeAppValue(this.advice.getPackageName(), this.advice.getId());
        com.zenrivio.advisory.utils.Utility.updateBadge(this.outer.activity.getApplicationContext(),
                store.getAppIdCount());
        AdviceNavigator.navigate(this.outer.activity, this.advice.getId());
    }
}
