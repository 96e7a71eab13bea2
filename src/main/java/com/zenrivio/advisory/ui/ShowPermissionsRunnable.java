/*
 * Delivers the parsed permission list to the activity's showPermissions. LoadPermissionsRunnable
 * posts it with runOnUiThread, so this runs on the UI thread.
 */
package com.zenrivio.advisory.ui;

import java.util.List;

class ShowPermissionsRunnable implements Runnable {
    final LoadPermissionsRunnable outer;
    final List permissions;

    ShowPermissionsRunnable(LoadPermissionsRunnable outer, List permissions) {
        this.outer = outer;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        this.outer.activity.showPermissions(this.permissions);
    }
}
