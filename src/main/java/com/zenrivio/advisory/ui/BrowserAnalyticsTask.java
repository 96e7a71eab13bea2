/*
 * Sends one analytics event to the "All Browsers" tracker, with category and action both set to
 * "browser" and value 0.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.utils.Utility;
import elmetor.analytics.api.facade.Analytics;

class BrowserAnalyticsTask implements Runnable {
    final AppAdviceActivity activity;
    final String browser;

    BrowserAnalyticsTask(AppAdviceActivity activity, String browser) {
        this.activity = activity;
        this.browser = browser;
    }

    public void run() {
        // The label joins the browser and the preferred id, so browser "x" with id "7" gives
        // "browser_x_7".
        Analytics.createTrackerById("All Browsers").setCategory("browser").setAction("browser").setLabel("browser_" + this.browser + "_" + Utility.getPreferredId(this.activity)).setValue(0).send();
    }
}
