/*
 * Closes the permission screen when the view it is attached to is tapped.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AppPermissionActivity activity;

    FinishClickListener(AppPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
