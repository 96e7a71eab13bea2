package com.zenrivio.android.common;

/**
 * Whether the service is watching Chrome's tabs (started on a Chrome history change, stopped by
 * SiteAdvisorService.stopMonitoring).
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
