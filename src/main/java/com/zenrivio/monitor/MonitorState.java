package com.zenrivio.monitor;

/**
 * 
 * The class of the running state of the monitor policy 
 * 
 */
public class MonitorState {
    /**
     * To indicate if the getting running task
     * operation is allowed
     */
    public boolean runningTasksAllowed = false;
    /**
     * To indicate if the accessibility service
     * is enabled
     */
    public boolean accessibilityEnabled = false;

    /**
     * refreshState overwrites both fields together before each policy resolution.
     */
    public void setRunningTasksAllowed(boolean b) {
        runningTasksAllowed = b;
    }

    public void setAccessibilityEnabled(boolean b) {
        accessibilityEnabled = b;
    }
}
