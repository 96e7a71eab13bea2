/*
 * Request body for registration that pairs the stored AndroidDevice with the stored User. Both
 * fields stay null until their setters run.
 */
package com.zenrivio.advisory.device;

public class DeviceInfo {
    private AndroidDevice device;
    private User user;

    public AndroidDevice getDevice() {
        return this.device;
    }

    public User getUser() {
        return this.user;
    }

    public void setDevice(AndroidDevice device) {
        this.device = device;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
