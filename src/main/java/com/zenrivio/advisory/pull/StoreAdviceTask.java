/*
 * Runs on the background executor to save one fetched advice and, if its package was recently
 * notified, to record the advice for the notification badge.
 */
package com.zenrivio.advisory.pull;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.advisory.ui.AdviceNotification;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.util.ArrayList;

class StoreAdviceTask implements Runnable {
    final AdviceResponseCallback callback;
    final Advice advice;

    StoreAdviceTask(AdviceResponseCallback callback, Advice advice) {
        this.callback = callback;
        this.advice = advice;
    }

    @Override
    public void run() {
        ArrayList<Advice> advices = new ArrayList<>();
        advices.add(this.advice);
        // The advice is saved before the lock is taken, so only the bookkeeping below is
        // serialized.
        AdviceDatabase.getInstance(AdvicePullManager.appContext).saveAdvices(advices);
        // The manager's lock lets one task at a time run the check, the add and the badge update,
        // so each task reads the count after its own add.
        synchronized(this.callback.manager.lock) {
            if(AdviceNotification.isRecentlyNotified(AdvicePullManager.appContext, this.advice.getPackageName())) {
                AppIdStore appIdStore = AppIdStore.getInstance(AdvicePullManager.appContext);
                PreferenceStorage.getInstance(AdvicePullManager.appContext).setStarAdviceIdNotification(true);
                appIdStore.addAppId(this.advice.getPackageName(), this.advice.getId());
                Utility.updateBadge(AdvicePullManager.appContext, appIdStore.getAppIdCount());
                AdviceNotification.removeIgnoredPackage(AdvicePullManager.appContext, this.advice.getPackageName());
            }

        }
    }
}
