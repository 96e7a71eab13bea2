package com.quavevex.suite.core;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.StringIds;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.license.LicenseDelegate;
import com.zenrivio.wsstorage.ConfigManager;
import com.zenrivio.wsstorage.ConfigManager.Configuration;
import com.zenrivio.wsstorage.StateManager;
import com.ixsarix.deviceadmin.DeviceAdminManager;
import com.ixsarix.utils.CommonPhoneUtils;
import com.ixsarix.utils.QuaveVexIntents;

import java.util.Timer;

/**
 * Device admin callbacks for this app. Enable and disable work is handed to background tasks;
 * password events are handled inline on the calling thread.
 */
public class WSDeviceReceiver extends DeviceAdminReceiver {
	private final String prefsName = "mugshot_shared_prefs";
	private int wrongPasswordAttempts = 0;

	public void handleDeviceEnabled(Context context, Intent intent) {
		CommonPhoneUtils.startMonitoring(context.getApplicationContext(),
				true);
		DeviceAdminManager.getInstance(context).notifyDaChanged();
	}

	public void handleDeviceDisabled(Context context, Intent intent) {
		StateManager state = StateManager.getInstance(context);
		if (state.isPinFeaturesEnabled()) {
			DebugLog.debug("WSDeviceReceiver", "DeviceAdmin disabled");
			// With the skip flag set, this disable is treated as expected: no lock broadcast,
			// monitoring stops, and a daemon Timer clears the flag again 2000 ms later.
			if (!CommonPhoneUtils.isSkipDeviceAdminCheck()) {
				context.sendBroadcast(QuaveVexIntents.DEVICEADMIN_EXECUTE_LOCK
						.getIntentObj(context));
			} else {
				// clear the skip flag again after a short delay
				ResetUninstallTask helper = new ResetUninstallTask(this);
				Timer timerObj = new Timer(true);
				timerObj.schedule(helper, 2000L);
				CommonPhoneUtils.stopMonitoring(context.getApplicationContext(), true);
			}
		}
		else {
			CommonPhoneUtils.stopMonitoring(context.getApplicationContext(), true);
		}
		// Runs on every path, whether or not PIN features are enabled.
		DeviceAdminManager.getInstance(context).notifyDaChanged();
	}

	@Override
	public CharSequence onDisableRequested(Context context, Intent intent) {
		// Returning null adds no warning text to the system's disable confirmation.
		return null;
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		// Enable and disable work both run through BackgroundExecutor instead of inside the
		// broadcast callback.
		BackgroundExecutor.submit(new DisableTask(this, context, intent));
	}

	@Override
	public void onEnabled(Context context, Intent intent) {
		BackgroundExecutor.submit(new EnableTask(this, context, intent));
	}

	@Override
	public void onPasswordChanged(Context context, Intent intent) {
		if (DeviceAdminManager.getInstance(context).isAdminActive()
				&& DebugLog.isLoggable("WSDeviceReceiver", Log.DEBUG)) {
			DebugLog.debug("WSDeviceReceiver", "isPasswordSet "
					+ DeviceAdminManager.getInstance(context)
							.isPasswordSecured());
		}
		if (DebugLog.isLoggable("WSDeviceReceiver", Log.DEBUG))
			DebugLog.debug("WSDeviceReceiver",
					"Intent " + intent.getAction());
		DeviceAdminManager.getInstance(context).notifyDaChanged();
	}

	@Override
	public void onPasswordFailed(Context context, Intent intent) {
		DebugLog.debug("WSDeviceReceiver", "on Password Failed");

		LicenseDelegate sdkLicenseDelegate = new LicenseDelegate(context);
		String feature = context.getString(StringIds.feature_mugshot);
		boolean isFeatureEnabled = sdkLicenseDelegate.isFeatureEnabled2(feature);
		
		if(!isFeatureEnabled){
			DebugLog.debug("WSDeviceReceiver", "mugshot feature not enabled");
			return;
		}
		
		StateManager stateManager = StateManager.getInstance(context);

		boolean enableNewCaptureCamera = ConfigManager.getInstance(context)
				.isCaptureCameraVisible();
		if (enableNewCaptureCamera) {
			if (!stateManager.isCaptureCameraEnabled()) {
				DebugLog.debug("WSDeviceReceiver",
						"capture camera feature not enabled");
				return;
			}
		}
		if (stateManager != null && stateManager.isActivated()) {
			SharedPreferences prefs = context.getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			// The failure count lives in shared preferences, so it survives across receiver
			// instances; the field is reloaded from storage on every failure.
			wrongPasswordAttempts = prefs.getInt("wrong_pwd_attempt", 0);
			wrongPasswordAttempts++;
			int wrongConfigPwdCount = 0;
			// The threshold comes from the same capture-camera flag that gated the method above.
			if (enableNewCaptureCamera)
				wrongConfigPwdCount = stateManager.getDevicePasswordAttempts();
			else
				wrongConfigPwdCount = ConfigManager.getInstance(context)
						.getIntConfig(
								Configuration.MUGSHOT_WRONG_PWD_ATTEMPT);
			// A threshold of zero or less is treated as 1, so every failure triggers a snapshot.
			if (wrongConfigPwdCount <= 0)
				wrongConfigPwdCount = 1;
			// Example with threshold 3: failures 1 and 2 are only stored, and the third broadcasts
			// SNAPSHOT_CLICK and resets the count to 0.
			if (wrongPasswordAttempts >= wrongConfigPwdCount) {
				Intent intentobj = QuaveVexIntents.SNAPSHOT_CLICK
						.getIntentObj(context);
				context.sendBroadcast(intentobj);
				if (DebugLog
						.isLoggable("WSDeviceReceiver", android.util.Log.DEBUG)) {
					DebugLog.debug("WSDeviceReceiver",
							"on Password Failed " + wrongConfigPwdCount
									+ " Time");
				}
				prefs.edit().putInt("wrong_pwd_attempt", 0).commit();
			} else {
				if (DebugLog.isLoggable("WSDeviceReceiver", Log.DEBUG)) {
					DebugLog.debug("WSDeviceReceiver",
							"on Password Failed Attempt "
									+ wrongPasswordAttempts);
				}
				prefs.edit()
						.putInt("wrong_pwd_attempt", wrongPasswordAttempts)
						.commit();
			}

		}

	}

	@Override
	public void onPasswordSucceeded(Context context, Intent intent) {
		DebugLog.debug("WSDeviceReceiver", "on Password Succeeded");

		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// Any successful unlock starts the failure count over, so failures only add up across
		// consecutive attempts.
		prefs.edit().putInt("wrong_pwd_attempt", 0).commit();

	}
}
