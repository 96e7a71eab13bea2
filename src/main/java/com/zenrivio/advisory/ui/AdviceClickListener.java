/*
 * Handles a tap on an advice row in the inbox list. It finds the advice at the tapped adapter
 * position and, for unread advice, updates the activity's in-memory list according to the filter
 * mode. It then queues a MarkReadRunnable to persist the read state in the background, stores the
 * position in PreferenceStorage, opens ViewAdvice for the advice id and sends a selection
 * analytics event. It changes the activity's advices list and adapter directly, so it has to run
 * on the UI thread.
 */
package com.zenrivio.advisory.ui;

import android.content.Intent;
import android.view.View;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import elmetor.analytics.api.facade.Analytics;

import java.util.Locale;

class AdviceClickListener implements View.OnClickListener {
    final AppAdviceActivity activity;

    AdviceClickListener(AppAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int pos = activity.adviceList.getChildAdapterPosition(view);
        Advice advice = activity.adviceAdapter.getAdvice(pos);

        if (advice != null) {
            // Advice that is already read skips the list update and the background write, but it
            // still opens and is still logged.
            if (advice.getIsRead() != 1) {
                if (activity.filterMode == 2) {
                    activity.scheduleRefresh();
                } else if (activity.filterMode == 0) {
                    // Filter 0 (unread only, as FilterMenuItemListener sets it) no longer matches
                    // this advice, so it is dropped. pos indexes both the adapter and advices, so
                    // the two lists must stay in the same order.
                    activity.advices.remove(pos);
                    activity.adviceAdapter.setAdvices(activity.advices);
                } else {
                    activity.advices.get(pos).setIsRead(1);
                    activity.adviceAdapter.setAdvices(activity.advices);
                }

                BackgroundExecutor.submit2(new MarkReadRunnable(this, advice));
            }

            PreferenceStorage preferenceStorage = PreferenceStorage
                    .getInstance(activity.getApplicationContext());
            preferenceStorage.setDeletedAdviceIndex(pos);

            Intent intent = new Intent(activity, ViewAdvice.class);
            intent.putExtra("adviceId", advice.getId());
            activity.startActivity(intent);

            Analytics.createTrackerById("INBOX_UI_ADVICE_SELECTED")
                    .setCategory(AppConstants.EVENT_TRACKING.INBOX_UI_ADVICE_SELECTED.category)
                    .setAction(AppConstants.EVENT_TRACKING.INBOX_UI_ADVICE_SELECTED.action)
                    .setLabel(String.format(Locale.getDefault(), "%d", advice.getId()))
                    .setValue(AppConstants.EVENT_TRACKING.INBOX_UI_ADVICE_SELECTED.value).send();
        }
    }
}
