package com.zenrivio.android.util;

import android.app.ActivityManager;

import com.zenrivio.android.common.ProcessMonitorState;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the browser's sandboxed (tab) processes after a block page was sent to it. When another
 * tab process comes to the foreground, the block page is pending again: it went to another tab
 * than the one that opened the blocked URL.
 */
public final class ChromeProcessTracker {
    private static HashMap<String, Integer> processes = null;
    private static String blockUrl = null;
    private static boolean handled = true;
    private static boolean blockPending = false;

    private ChromeProcessTracker() {
    }

    /**
     * Starts following the tabs for a block page just sent to the browser.
     */
    static synchronized void track(String url) {
        blockUrl = url;
        handled = false;
        blockPending = false;
        processes = null;
    }

    /**
     * Records the importance of each browser tab process, by process name.
     */
    public static synchronized void updateProcesses(HashMap<String, Integer> procs) {
        if ((processes != null) && !handled && (blockUrl != null)) {
            for (Map.Entry<String, Integer> proc : procs.entrySet()) {
                Integer before = processes.get(proc.getKey());
                if ((proc.getValue() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                        && ((before == null) || (before != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND))) {
                    blockPending = true;
                }
            }
        }
        processes = procs;
    }

    public static synchronized boolean isBlockPending() {
        return blockPending;
    }

    public static synchronized String getBlockUrl() {
        return blockUrl;
    }

    /**
     * Forgets the block page and the recorded processes.
     */
    public static synchronized void reset() {
        processes = null;
        blockUrl = null;
        blockPending = false;
    }

    public static synchronized void setHandled(boolean value) {
        handled = value;
    }

    public static void setMonitoring(boolean value) {
        ProcessMonitorState.setRunning(value);
    }
}
