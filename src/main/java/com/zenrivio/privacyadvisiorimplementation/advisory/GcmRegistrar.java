/*
 * Manages GCM registration and push-message listeners through one shared instance. register checks
 * Google Play Services and reuses a stored registration id when it was saved under the current app
 * versionCode. Otherwise it starts a GcmRegisterTask, which stores the new id through
 * storeRegistration and then calls onRegistrationComplete. registerTask marks a registration in
 * flight, so repeated register calls start only one. Messages reach listeners through
 * notifyListeners, which hands delivery to a background task.
 */
package com.zenrivio.privacyadvisiorimplementation.advisory;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zenrivio.advisory.device.DeviceRegistrationManager;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GcmRegistrar {
    static final String tag = GcmRegistrar.class.getSimpleName();
    private static GcmRegistrar instance = null;
    GoogleCloudMessaging gcm;
    /**
     * Static and set to the application context by the constructor, so GcmRegisterTask can reach
     * it without holding an Activity.
     */
    static Context appContext;
    List<MessageListener> listeners;
    /**
     * An empty string means no usable registration: either none is stored or it was stored under
     * another app version.
     */
    String registrationId;
    protected static String senderId = "YOUR_GCM_SENDER_ID";

    /**
     * Non-null while a registration is pending or running; register checks it, and GcmRegisterTask
     * resets it in its finally block.
     */
    Runnable registerTask = null;

    private GcmRegistrar(Context context) {
        this.listeners = Collections.synchronizedList(
                new ArrayList<MessageListener>());
        appContext = context.getApplicationContext();
    }

    /**
     * The constructor runs only on the first call, so that call's context fixes appContext and
     * later contexts are ignored.
     */
    public static GcmRegistrar getInstance(Context context) {
        if (instance == null) {
            instance = new GcmRegistrar(context);
        }

        return instance;
    }

    /**
     * Saving the versionCode beside the token lets getRegistrationId detect an app update and
     * force a new registration.
     */
    final void storeRegistration(Context context, String regId) {
        int appVersion = getAppVersion(context);
        DebugLog.info(tag, "Saving regId on app version " + appVersion);
        PreferenceStorage storage = PreferenceStorage.getInstance(context);
        storage.setGcmToken(regId);
        storage.setAppVersion(appVersion);
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } 
        catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
	
    /**
     * Returns true only when Play Services reports SUCCESS. A user-recoverable error also shows
     * the library's error dialog over the activity, with 9000 as its request code, but still
     * returns false, so no registration starts.
     */
    private boolean checkPlayServices( Activity activity ) {
		int resultCode = 
			GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(appContext);
		
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(
                		resultCode, activity, 
        				9000)
        				.show();
            } else {
                return false;
            }
            
            return false;
        }
        
        return true;
    }
    
    private String getRegistrationId(Context context) {
        PreferenceStorage storage = PreferenceStorage.getInstance(context);
        String registrationId = storage.getGcmToken();

        if (registrationId.isEmpty()) {
            DebugLog.info(tag, "Registration not found.");
            return "";
        }

        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = storage.getAppVersion();
        int currentVersion = getAppVersion(context);

        // For example, a token saved at versionCode 12 is rejected once the app reports 13, which
        // makes register start a fresh registration.
        if (registeredVersion != currentVersion) {
            DebugLog.info(tag, "App version changed.");
            return "";
        }

        return registrationId;
    }

    private void startRegistration() {
        // this time task shall be cleared in GcmRegisterTask::run
        registerTask = new GcmRegisterTask(this);

        // Off the main thread the task runs inline and blocks the caller until registration
        // finishes. On the main thread it goes to the background executor, since the GCM register
        // call does blocking network work.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            registerTask.run();

        } 
        else {
            BackgroundExecutor.submitWithPriority(registerTask, 10);
        }
    }

    final void onRegistrationComplete() {
        PreferenceStorage.getInstance(appContext).setDeviceRegistrationUpdate(true);
        DeviceRegistrationManager.getInstance(appContext).updateDeviceIfRegistered(appContext);
    }

    public void register(Activity activity) {
        if (checkPlayServices(activity)) {
            gcm = GoogleCloudMessaging.getInstance(appContext);
            registrationId = getRegistrationId(appContext);

            // Registration starts only when there is no valid stored id and no pending task;
            // either condition alone skips it.
            if (registrationId.isEmpty() && registerTask == null) {
                startRegistration();

            } 
            else {
                //If we have mRegisterRunnable or we got reg_id,then do nothing
                DebugLog.info(tag, registrationId.isEmpty()
                        ? "mRegisterRunnable is running." : "gcm has registed"
                );
            }

        } 
        else {
            DebugLog.info(tag, "No valid Google Play Services APK found.");
        }
    }

    /**
     * The contains check keeps each listener in the list once, so a listener added again is still
     * notified once per message.
     */
    public void addListener(MessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Returns at once; listeners run later on a background thread through NotifyListenersTask, not
     * on the caller's thread.
     */
    public void notifyListeners(String msg) {
        BackgroundExecutor.submit2(
                new NotifyListenersTask(this, msg)
        );
    }

}
