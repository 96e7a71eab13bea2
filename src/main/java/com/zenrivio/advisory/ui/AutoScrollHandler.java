/*
 * Handler that moves the dashboard's banner pager one page forward, with a smooth scroll, for each
 * message.
 */
package com.zenrivio.advisory.ui;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler{
    final DashboardActivity dashboard;

    AutoScrollHandler(DashboardActivity dashboard) {
        this.dashboard = dashboard;
    }
    
    @Override
    public void handleMessage(Message msg) {
        int next = dashboard.viewPager.getCurrentItem() + 1;
        // Pages wrap after index 4 whatever the adapter's count is: current 4 gives next 5, which
        // resets to 0.
        if (next >= 5) {
            next = 0;
        }
        dashboard.viewPager.setCurrentItem(next, true);
    }
}
