/*
 * Read and write access to the cloud reporting settings. These cover the report-enabled and
 * Wi-Fi-only switches, missed-report flags for action and infection reports, send time window, day
 * and interval, a stored send time, and a ScanKey for each report server.
 */
package com.zenrivio.cloudscan.reporting;

public interface SettingsAccessor {
    /**
     * Each getter takes a default value from the caller.
     */
    boolean isActionReportMissed(boolean defaultValue);

    boolean isInfectionReportMissed(boolean defaultValue);

    boolean isWifiOnlyEnabled(boolean defaultValue);

    boolean isReportEnabled(boolean defaultValue);

    void setActionReportMissed(boolean flag);

    void setInfectionReportMissed(boolean flag);

    long getSendTimeStart(long defaultValue);

    long getSendTimeEnd(long defaultValue);

    int getSendDay(int defaultValue);

    int getSendInterval(int defaultValue);

    void setSendTime(long time);

    long getSendTime(long defaultValue);

    ScanKey getActionServerKey();

    ScanKey getInfectionServerKey();
}
