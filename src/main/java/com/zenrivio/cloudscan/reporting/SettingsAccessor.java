package com.zenrivio.cloudscan.reporting;

/**
 * Most getters take an argument of the same type they return, named defaultValue.
 */
public interface SettingsAccessor {
    boolean checkFlag(boolean defaultValue);

    boolean resolveFlag(boolean defaultValue);

    boolean confirmFlag(boolean defaultValue);

    boolean toggleFlag(boolean defaultValue);

    void setFlag(boolean flag);

    void setActive(boolean flag);

    long offsetDuration(long defaultValue);

    long roundDuration(long defaultValue);

    int clampInt(int defaultValue);

    int scaleInt(int defaultValue);

    void setDuration(long time);

    long scaleLong(long defaultValue);

    ScanKey getAppKey();

    ScanKey getFallbackKey();
}
