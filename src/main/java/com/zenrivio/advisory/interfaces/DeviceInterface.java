package com.zenrivio.advisory.interfaces;

import com.zenrivio.advisory.enums.OperatingSystem;

/**
 * A device as the backend registers it.
 */
public interface DeviceInterface {

    String getCloudPushToken();

    int getDeviceId();

    String getHardwareId();

    void getIUser();

    OperatingSystem getOperatingSystem();

    String getOsVersion();

    String getSoftwareId();

    int getUserId();

    String getappVersion();

    void setDeviceId(int deviceId);

    void setHardwareId(String hardwareId);

    void setIUser(UserInterface user);

    void setOsVersion(String osVersion);

    void setSoftwareId(String softwareId);

    void setUserId(int userId);

    void setappVersion(String appVersion);

    void setcloudPushToken(String cloudPushToken);

    void setoperatingSystem(OperatingSystem os);
}
