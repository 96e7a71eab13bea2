/*
 * Carries the fields of a device update request: the app and OS versions, the push token, the
 * software id and the ticket issued at registration. updateDeviceRegistration fills it from stored
 * preferences, sends it as the request body, and serializes the same object to JSON to build the
 * authorization header.
 */
package com.zenrivio.advisory.device;

public class Device {
    private String AppVersion;
    private String OsVersion;
    private String PushToken;
    private String SoftwareId;
    /**
     * Copied from the stored ticket. The update is only sent when this ticket is non-empty.
     */
    private String ticket;

    public String getAppVersion() {
        return this.AppVersion;
    }

    public String getOsVersion() {
        return this.OsVersion;
    }

    public String getPushToken() {
        return this.PushToken;
    }

    public String getSoftwareId() {
        return this.SoftwareId;
    }

    public String getTicket() {
        return this.ticket;
    }

    public void setAppVersion(String appVersion) {
        this.AppVersion = appVersion;
    }

    public void setOsVersion(String osVersion) {
        this.OsVersion = osVersion;
    }

    public void setPushToken(String pushToken) {
        this.PushToken = pushToken;
    }

    public void setSoftwareId(String softwareId) {
        this.SoftwareId = softwareId;
    }

    public void setTicket(String str) {
        this.ticket = str;
    }
}
