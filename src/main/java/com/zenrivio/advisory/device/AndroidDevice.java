/*
 * Holds the identity and version strings of the Android install that DeviceRegistrationManager
 * reads from preferences and sends as the device part of a registration request. Values sit in
 * plain fields that the setters write and the getters return, with no check or conversion in
 * between.
 */
package com.zenrivio.advisory.device;

import com.zenrivio.advisory.enums.OperatingSystem;
import com.zenrivio.advisory.interfaces.UserInterface;

public class AndroidDevice extends BaseDevice {

    private String model;
    String SoftwareId;
    String HardwareId;
    String OsVersion;

    String AppVersion;
    String pushToken;
    String Os;

    /**
     * Every string field except model starts as empty text, so the getters return an empty string
     * instead of null until a setter runs. Os holds the text "0". model has no default, so
     * getModel returns null until setModel is called.
     */
    public AndroidDevice() {
        SoftwareId = "";
        HardwareId = "";
        OsVersion = "";
        AppVersion = "";
        pushToken = "";
        Os = String.valueOf(0);
    }
    @Override
    public String getCloudPushToken() {
        // callRegisterService tests this value with TextUtils.isEmpty, so the empty default from
        // the constructor is treated the same as a missing token.
        return pushToken;
    }

    @Override
    public int getDeviceId() {
        return 0;
    }

    @Override
    public String getHardwareId() {
        return HardwareId;
    }

    @Override
    public void getIUser() {
    }

    public String getModel() {
        return model;
    }

    @Override
    public OperatingSystem getOperatingSystem() {
        return null;
    }

    @Override
    public String getOsVersion() {
        return OsVersion;
    }

    @Override
    public String getSoftwareId() {
        return SoftwareId;
    }

    @Override
    public int getUserId() {
        return 0;
    }

    @Override
    public String getappVersion() {
        return AppVersion;
    }

    @Override
    public void setDeviceId(int DeviceId) {
    }

    @Override
    public void setHardwareId(String hardwareId) {
        HardwareId = hardwareId;
    }

    @Override
    public void setIUser(UserInterface user) {
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public void setOsVersion(String osVersion) {
        OsVersion = osVersion;
    }

    @Override
    public void setSoftwareId(String softwareId) {
        SoftwareId = softwareId;
    }

    @Override
    public void setUserId(int userId) {
    }

    @Override
    public void setappVersion(String appVersion) {
        AppVersion = appVersion;
    }

    @Override
    public void setcloudPushToken(String cloudPushToken) {
        pushToken = cloudPushToken;
    }

    @Override
    public void setoperatingSystem(OperatingSystem os) {
    }

}
