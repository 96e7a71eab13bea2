/*
 * Merges a broadcast advice into the open inbox. The advice arrives in the "advice" serializable
 * extra and is dropped when it fails the current read filter. Otherwise it is appended when the
 * adapter is in display mode 1, or merged by id and re-sorted in mode 2. The title refresh is then
 * posted to the activity's handler.
 */
package com.zenrivio.advisory.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.debug.DebugLog;

class AdviceReceiver extends BroadcastReceiver {
    final AppAdviceActivity activity;

    AdviceReceiver(AppAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        DebugLog.info(AppAdviceActivity.TAG, " onReceive:" + intent + " alldatafetched:" + activity.refreshing);
        Bundle extras = intent.getExtras();

        if (extras != null) {
            int viewMode = activity.adviceAdapter.getDisplayMode();

            activity.selectedAdvice = (Advice) extras.getSerializable("advice");

            // Filter -1 shows everything; otherwise the advice's read flag must equal the filter.
            // For example, filter 0 with an advice whose isRead is 1 returns here with nothing
            // changed and no title update.
            if ((activity.filterMode != -1) && (activity.filterMode != activity.selectedAdvice.getIsRead())) {
                return;
            }

            switch (viewMode) {
                case 1:
                    activity.advices.add(activity.selectedAdvice);
                    activity.adviceAdapter.addAdvice(activity.selectedAdvice);

                    if (activity.advices.size() >= 1) {
                        activity.adviceList.setVisibility(View.VISIBLE);
                        activity.noAdvicesView.setVisibility(View.INVISIBLE);
                    }

                    break;
                case 2:
                    // Check if this advice already exists. If so remove it.
                    for (int i = 0; i < activity.advices.size(); i++) {
                        if (activity.advices.get(i).getId() == activity.selectedAdvice.getId()) {
                            activity.advices.remove(i);
                            break;
                        }
                    }

                    // The incoming copy takes the place of any stored copy with the same id.
                    // filterAndSort then moves it to its sorted position, and the returned list
                    // becomes the activity's list.
                    activity.advices.add(activity.selectedAdvice);
                    // Re-sort the advices
                    activity.advices = activity.filterAndSort(activity.advices);
                    activity.adviceAdapter.setAdvices(activity.advices);

                    if (activity.advices.size() >= 1) {
                        activity.adviceList.setVisibility(View.VISIBLE);
                        activity.noAdvicesView.setVisibility(View.INVISIBLE);
                    }

                    break;

                default:
                    break;
            }

            // Posted to the handler instead of called directly. It runs for every display mode,
            // including modes that changed nothing.
            activity.handler.post(new ReceiverUpdateRunnable(this));
        }
    }
}
