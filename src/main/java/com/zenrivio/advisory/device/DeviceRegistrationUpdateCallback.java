/*
 * Retrofit callback for the device update request. A 2xx response clears the stored
 * device-registration-update flag in PreferenceStorage. A transport failure or a non-2xx status
 * only logs, so the flag stays set; RegisterResponseCallback checks that flag before asking for
 * another update.
 */
package com.zenrivio.advisory.device;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import retrofit2.Call;
import retrofit2.Response;

/**
 * callback for device update calls.
 */

class DeviceRegistrationUpdateCallback implements retrofit2.Callback<DeviceRegistrationUpdateResponse> {

    final DeviceRegistrationManager manager;

    DeviceRegistrationUpdateCallback(DeviceRegistrationManager deviceRegistrationManager) {
        this.manager = deviceRegistrationManager;
    }

    @Override
    public void onFailure(Call<DeviceRegistrationUpdateResponse> call, Throwable t) {
        DebugLog.debug("TAG", "DeviceRegistrationManager deviceRegistrationUpdateResponseCallback failure");
    }

    @Override
    public void onResponse(Call<DeviceRegistrationUpdateResponse> call, Response<DeviceRegistrationUpdateResponse> response) {

        if (response.isSuccessful()) {
            // The response body is never read: an HTTP success status alone is enough to clear the
            // flag.
            PreferenceStorage.getInstance(DeviceRegistrationManager.appContext).setDeviceRegistrationUpdate(false);
            DebugLog.debug("TAG", "DeviceRegistrationManager deviceRegistrationUpdateResponseCallback success ");
        } else {
            DebugLog.debug("TAG", "DeviceRegistrationManager deviceRegistrationUpdateResponseCallback failure");
        }

    }
}
