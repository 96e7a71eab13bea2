/*
 * Runnable whose only action is to show the dashboard's accessibility dialog when it runs.
 */
package com.zenrivio.advisory.ui;

class DashboardShowDialogTask implements Runnable{
    final DashboardActivity dashboard;

    DashboardShowDialogTask(DashboardActivity dashboard) {
        this.dashboard = dashboard;
    }
    
    @Override
    public void run() {
        dashboard.accessibilityDialog.show();
    }
}
