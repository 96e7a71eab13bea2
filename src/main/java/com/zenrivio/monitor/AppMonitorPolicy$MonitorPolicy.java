package com.zenrivio.monitor;

/**
 * 
 * The enum for the monitor policies
 * 
 */
public enum AppMonitorPolicy$MonitorPolicy {
    /**
     * Monitor by getting running tasks.
     */
    POLICY_GET_RUNNING_TASKS,
    /**
     * Monitor by using accessibility service.
     */
    POLICY_ACCESSIBILITY_SERVICE,
    /**
     * Monitor by getting running processes.
     */
    POLICY_GET_RUNNING_PROCESSES,
    /**
     * No monitoring is available.
     */
    POLICY_UNAVAILABLE,

    /**
     * Monitor by using usage stats interface
     */
    POLICY_APPUSAGE;
}
