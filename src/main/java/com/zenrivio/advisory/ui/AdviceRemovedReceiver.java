/*
 * Edits the activity's advices list in place, so the adapter and the title then read the same
 * shortened list.
 */
package com.zenrivio.advisory.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenrivio.advisory.R;

/**
 * Drops advices whose package matches the broadcast's "package name" extra. Shows the empty state
 * when none remain, and the title counts what is left.
 */
class AdviceRemovedReceiver extends BroadcastReceiver {
    final AppAdviceActivity activity;

    AdviceRemovedReceiver(AppAdviceActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if(extras != null) {
            // When extras exist, equals is called on this string, so senders must include the
            // extra.
            String packageName = extras.getString("package name");

            // Walks from the end so that removing index i does not shift entries still to be
            // checked. For [A, B, A] with A matching, i=2 and i=0 are removed, leaving [B].
            for(int i = activity.advices.size() - 1; i >= 0; --i) {
                if(packageName.equals(activity.advices.get(i).getPackageName())) {
                    activity.advices.remove(i);
                }
            }

            if(activity.advices.isEmpty()) {
                activity.adviceList.setVisibility(View.INVISIBLE);
                activity.noAdvicesView.setVisibility(View.VISIBLE);
                activity.noAdvicesText.setText(R.string.no_advices);
            }

            activity.adviceAdapter.setAdvices(activity.advices);
            activity.updateTitle();
        }

    }
}
