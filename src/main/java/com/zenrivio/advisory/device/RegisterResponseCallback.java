/*
 * Handles the registration reply. A transport failure or a non-2xx status dismisses progress and
 * restarts a CounterTimer(10000, 1000) whose finish callback is the manager's
 * registerFinishListener. A 2xx body with success, or with failure code -5, does the following: it
 * stores the ticket, marks the device registered with the current app version, sends a pending
 * device update and notifies a snapshot of the listeners. Failure code -2 shows the server's
 * reason in a Toast on the main thread.
 */
package com.zenrivio.advisory.device;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenrivio.advisory.utils.CounterTimer;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * callback implementation for registration requests.
 */

class RegisterResponseCallback implements Callback<RegisterResponse> {

    final DeviceRegistrationManager manager;

    RegisterResponseCallback(DeviceRegistrationManager deviceRegistrationManager) {
        this.manager = deviceRegistrationManager;
    }

    @Override
    public void onFailure(Call<RegisterResponse> call, Throwable t) {
        DebugLog.error(DeviceRegistrationManager.TAG, "DeviceRegistrationManager registerResponseCallback Throwable:" + t);
        manager.dismissProgress();

        // The old retry timer is cancelled before it is replaced, so this callback never leaves
        // two of its own retry countdowns running.
        if (manager.registerRetryTimer != null) {
            manager.registerRetryTimer.cancel();
        }
        manager.registerRetryTimer = new CounterTimer
                (10000L, 1000L, manager.registerFinishListener, manager.countDownTickListener);
        manager.registerRetryTimer.start();
    }

    @Override
    public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {

        if (response.isSuccessful()) {

            RegisterResponse registerResponse = response.body();
            PreferenceStorage prefs = PreferenceStorage.getInstance(DeviceRegistrationManager.appContext);

            if (registerResponse.isSuccess()) {
                prefs.setTicket(registerResponse.getTicket());
                prefs.setDeviceRegister(true);
                prefs.setRegisterVersion(Utility.getAppVersionName(DeviceRegistrationManager.appContext));

                if (prefs.isDeviceRegistrationUpdate() && !TextUtils.isEmpty(PreferenceStorage.getInstance(DeviceRegistrationManager.appContext)
                        .getGcmToken())) {

                    // Runs only while the update flag is still set and a push token is stored. It
                    // passes a null context, not appContext.
                    manager.updateDeviceIfRegistered(null);
                }
                // Only the success branch calls registerPrivacyListener, and it does not call
                // dismissProgress here, while the -5 branch does.
                manager.registerPrivacyListener();

                if (manager.listeners.size() > 0) {
                    // Looping over a copy lets a listener add or remove listeners during its
                    // callback without a ConcurrentModificationException.
                    for (RegistrationListener listener : new ArrayList<RegistrationListener>(manager.listeners)) {
                        listener.onRegistrationChanged();
                    }
                }
            } else {

                // Code -5 is stored the same way as success. Here the push token is read through
                // the gcmToken key with an empty default instead of getGcmToken(). Codes other
                // than -5 and -2 get no handling at all.
                if (registerResponse.getFailureCode().equals("-5")) {
                    prefs.setTicket(registerResponse.getTicket());
                    prefs.setDeviceRegister(true);
                    prefs.setRegisterVersion(Utility.getAppVersionName(DeviceRegistrationManager.appContext));

                    if (prefs.isDeviceRegistrationUpdate() && !TextUtils.isEmpty(prefs.getString("gcmToken", ""))) {
                        manager.updateDeviceIfRegistered(null);
                    }

                    manager.dismissProgress();

                    if (manager.listeners.size() > 0) {
                        for (RegistrationListener listener : new ArrayList<RegistrationListener>(manager.listeners)) {
                            listener.onRegistrationChanged();
                        }
                    }
                } else if (registerResponse.getFailureCode().equals("-2")) {
                    manager.dismissProgress();
                    // This runs on the executor thread, which has no looper for a Toast.
                    final String reason = registerResponse.getFailureReason() + "";
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DeviceRegistrationManager.appContext, reason, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

        } else {
            // A non-2xx status gets the same treatment as a transport failure: log the code,
            // dismiss progress, restart the retry countdown.
            int errorCode = response.code();
            DebugLog.error(DeviceRegistrationManager.TAG, "DeviceRegistrationManager registerResponseCallback errorCode" + errorCode);
            manager.dismissProgress();

            if (manager.registerRetryTimer != null) {
                manager.registerRetryTimer.cancel();
            }
            manager.registerRetryTimer = new CounterTimer
                    (10000L, 1000L, manager.registerFinishListener, manager.countDownTickListener);
            manager.registerRetryTimer.start();
        }
    }
}
