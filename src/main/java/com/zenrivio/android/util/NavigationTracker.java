package com.zenrivio.android.util;

/**
 * Records a block page sent to the browser so that the tab monitoring can send it again.
 */
public final class NavigationTracker {

    private NavigationTracker() {
    }

    public static void track(String blockUrl) {
        ChromeProcessTracker.track(blockUrl);
    }
}
