package com.zenrivio.advisory.ui;

import android.text.TextUtils;
import android.view.View;

import com.zenrivio.advisory.advice.Remedies;
import com.zenrivio.advisory.advice.Value;
import com.zenrivio.advisory.utils.AppConstants;

/**
 * The bubble's remedy button. It expands the default remedy (the first usable one, whose kind
 * remedyMode holds) under the info card, or collapses it again, and records an expansion as the
 * action taken.
 */
class UpdateClickListener implements View.OnClickListener {
    final NotificationTransparentActivity activity;

    UpdateClickListener(NotificationTransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // remedyMode 0 means the advice has no usable remedy.
        if (activity.remedyMode == 0) {
            return;
        }
        Value value = null;
        for (Remedies remedy : activity.remedies) {
            if (remedy != null && !TextUtils.isEmpty(remedy.getType()) && remedy.getValue() != null) {
                // A type that is no RemediTypes name is skipped, as setupViews skips it.
                try {
                    AppConstants.RemediTypes.valueOf(remedy.getType());
                } catch (IllegalArgumentException e) {
                    continue;
                }
                value = remedy.getValue();
                break;
            }
        }

        activity.expanded = !activity.expanded;
        if (activity.remedyMode == 3) {
            activity.addManualRemedy(value, true);
        } else if (activity.remedyMode == 2) {
            activity.addApplicationsRemedy(value.getApplications(), true);
        } else if (activity.remedyMode == 1) {
            activity.addUninstallRemedy(value, true);
        }
        if (activity.expanded) {
            activity.runInBackground(activity.adviceId, activity.remedyMode);
        }
    }
}
