/*
 * Handles the asynchronous validity result for the advice AdvicePopupController chose, reading and
 * updating that controller's fields directly. An active advice becomes a notification and is
 * recorded for its app. An inactive one makes the checker pick a later id and start another check
 * through the same listener. The chain ends on an active advice, at the retry limit, when no
 * further id fits, or on an error, which is only logged.
 */
package com.zenrivio.advisory.advice;

import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.advisory.ui.AdviceNotification;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.util.List;

class AdviceValidityChecker implements AdviceValidityListener {
    final AdvicePopupController popupController;

    AdviceValidityChecker(AdvicePopupController popupController) {
        this.popupController = popupController;
    }

    @Override
    public void onValidityResponse(AdviceValidityResponse response) {
        if (popupController.adviceIds.size() == 0) {
            return;
        }
        // Drops results for any id other than the current one, such as a late reply about an
        // earlier selection.
        if (response.getId() != popupController.currentAdviceId) {
            return;
        }
        if (response.isIsActive()) {
            List<Advice> found = AdviceDatabase.getInstance(popupController.context).getAdvicesById(popupController.currentAdviceId);
            Advice advice = found.isEmpty() ? null : found.get(0);
            if (advice == null) {
                return;
            }
            // Records the advice id against its package, sets the badge to the stored count, shows
            // the notification and tells the manager this app was notified.
            AppIdStore appIdStore = AppIdStore.getInstance(popupController.context);
            PreferenceStorage.getInstance(popupController.context).setStarAdviceIdNotification(true);
            appIdStore.addAppId(advice.getPackageName(), advice.getId());
            Utility.updateBadge(popupController.context, appIdStore.getAppIdCount());
            AdviceNotification.showAdviceNotification(popupController.context, advice, false);
            AdviceManager.getInstance(popupController.context).recordAppNotification(advice.getPackageName());


        } else if (popupController.retryCount < Math.min(AdvicePopupController.maxRetries, popupController.adviceIds.size() - 1)) {
            ++(popupController.retryCount);

            if (popupController.triggerType == null || popupController.triggerType.length() == 0) {
                // Without a trigger, ids are taken in list order after index 0, so retry n uses
                // index n: first 1, then 2.
                popupController.currentAdviceId = popupController.adviceIds.get(popupController.retryCount);
            } else {
                AdviceDatabase adviceDatabase = AdviceDatabase.getInstance(popupController.context.getApplicationContext());
                // Resumes just after the rejected id and takes the next one whose advice's first
                // trigger type matches. retryCount grows by one however many ids are skipped, and
                // no match leaves -1 and stops.
                int index = popupController.adviceIds.indexOf(popupController.currentAdviceId);

                popupController.currentAdviceId = -1;
                // search the advices after the inactive one
                for (int i = index + 1; i < popupController.adviceIds.size(); ++i) {
                    int id = popupController.adviceIds.get(i);
                    List<Advice> found = adviceDatabase.getAdvicesById(id);
                    Advice advice = found.isEmpty() ? null : found.get(0);
                    if (advice == null) {
                        DebugLog.debug(AdvicePopupController.TAG, "can't find advice with id " + id);
                        continue;
                    }
                    List<Triggers> triggers = advice.getTriggers();
                    if (triggers == null || triggers.size() == 0) {
                        DebugLog.debug(AdvicePopupController.TAG, "can't load trigger for advice with id " + id);
                        continue;
                    }

                    DebugLog.debug(AdvicePopupController.TAG, "the trigger of advice is " + triggers.get(0).getType());
                    if (popupController.triggerType.equalsIgnoreCase(triggers.get(0).getType())) {
                        popupController.currentAdviceId = id;
                        break;
                    }
                }

            }
            // Chains the next check through the same listener, which re-enters this method with
            // its result.
            if (-1 != popupController.currentAdviceId) {
                DebugLog.debug(AdvicePopupController.TAG, "Show advice for " + popupController.packageName + " with mAdviceId " + popupController.currentAdviceId);
                popupController.adviceManager.checkAdviceValidity(popupController.currentAdviceId, popupController.listener);
            }
        }
    }

    @Override
    public void onError(int status, Throwable t) {
        // Errors are logged and no further id is tried.
        DebugLog.error(AdvicePopupController.TAG, "adviceValidityCheckListener  statusCode:" + status + " Throwable:" + t);
        return;
    }
}
