/*
 * Callback type for objects added through DeviceRegistrationManager.addListener.
 */
package com.zenrivio.advisory.device;

public interface RegistrationListener {
    void onRegistrationChanged();
}
