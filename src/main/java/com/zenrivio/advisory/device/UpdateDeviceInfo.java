package com.zenrivio.advisory.device;

/**
 * Wraps the device sent with a registration update.
 */
public class UpdateDeviceInfo {

    private Device device;

    public void setDevice(Device device) {
        this.device = device;
    }
}
