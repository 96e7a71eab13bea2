package com.zenrivio.cloudscan.reporting;

/**
 * Most getters take an argument of the same type they return, named defaultValue.
 */
public interface SettingsAccessor {
    int getRepCacheSize(int defaultValue);

    long getDelay(long defaultValue);

    ScanKey getFallbackKey();

    boolean isEnabled(boolean defaultValue);

    int getStartDay(int defaultValue);

    ScanKey getCurrentKey();

    void setLastReportTime(long time);

    boolean isWifiOnly(boolean defaultValue);

    long getInterval(long defaultValue);

    boolean isAutoReport(boolean defaultValue);

    long getTimeout(long defaultValue);

    void setActive(boolean flag);

    boolean isInteractive(boolean defaultValue);

    void setWifiOnly(boolean flag);
}
