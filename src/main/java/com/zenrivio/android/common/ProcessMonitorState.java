package com.zenrivio.android.common;

/**
 * Whether the service is watching the browser's tabs (started on a browser history change,
 * stopped by SiteAdvisorService.stopMonitoring).
 */
public final class ProcessMonitorState {
    private static volatile boolean running = false;

    private ProcessMonitorState() {
    }

    public static boolean isRunning() {
        return running;
    }

    public static void setRunning(boolean value) {
        running = value;
    }
}
