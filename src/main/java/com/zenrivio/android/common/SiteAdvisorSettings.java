package com.zenrivio.android.common;

/**
 * Settings read by the tab monitoring.
 */
public final class SiteAdvisorSettings {

    private SiteAdvisorSettings() {
    }

    /**
     * @return true while the tab monitoring is on, so that the periodic check goes on and the
     *         screen-off broadcast stops it
     */
    public static boolean disabledByUser() {
        return ProcessMonitorState.isRunning();
    }
}
