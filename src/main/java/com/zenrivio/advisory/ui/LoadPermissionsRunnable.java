/*
 * Parses the last permission-score response into a list. It then posts the list to the UI thread
 * in a ShowPermissionsRunnable, and only that second step touches the activity's views.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.intelligentpermission.PermissionScore;
import com.zenrivio.advisory.intelligentpermission.PermissionScoreManager;

import java.util.List;

class LoadPermissionsRunnable implements Runnable {
    final AppPermissionActivity activity;

    LoadPermissionsRunnable(AppPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<PermissionScore> permissions = PermissionScoreManager.parseScores(
                PermissionScoreManager.getLastResponse());

        activity.runOnUiThread(new ShowPermissionsRunnable(this, permissions));
    }
}
