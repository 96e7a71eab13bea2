/*
 * Wraps Android's DevicePolicyManager for the WSDeviceReceiver admin component as a single shared
 * instance. It reports whether that admin is active and whether the lock screen is secured, and it
 * announces admin changes. The constructor looks up the system services, the component name and
 * the DeviceAdmin capability only on platform versions above 7. On older versions those fields
 * stay null and isAdminActive returns false. getInstance stores the application context after
 * construction, and every instance method reads that field.
 */
package com.ixsarix.deviceadmin;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zenrivio.capability.CapabilityManager;
import com.zenrivio.capability.deviceadmin.DeviceAdmin;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.Framework;
import com.zenrivio.license.LicenseDelegate;
import com.ixsarix.utils.CommonPhoneUtils;
import com.quavevex.suite.core.WSDeviceReceiver;

@TargetApi(Build.VERSION_CODES.FROYO)
public class DeviceAdminManager {
	DevicePolicyManager devicePolicyManager;
	ActivityManager activityManager;
    DeviceAdmin deviceAdminCapability;
	ComponentName adminComponent;
	Context context;
	private static DeviceAdminManager instance = null;
	/**
	 * Static, so it is shared by all callers and built once by initDaUri rather than in the
	 * constructor.
	 */
	private static Uri daUri;

	private DeviceAdminManager(Context context) {
		if (CommonPhoneUtils.getPlatformVersion(context) > 7) {
			devicePolicyManager = (DevicePolicyManager) context
					.getSystemService(Context.DEVICE_POLICY_SERVICE);
			activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			adminComponent = new ComponentName(context,
					WSDeviceReceiver.class);
		    Framework framework = Framework.getInstance(context);
			CapabilityManager capabilityManager = (CapabilityManager) framework
					.findComponent("mfe:CapabilityManager");
			deviceAdminCapability= (DeviceAdmin) capabilityManager
					.getCapability("mfe:DeviceAdminCapability");
		
		}
	}

	/**
	 * The first call builds the instance and then stores the application context on it. Later
	 * calls return the same instance and use their own context only if the stored one is null, so
	 * in every other case the argument is ignored.
	 */
	public static DeviceAdminManager getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceAdminManager(context.getApplicationContext());
			instance.context = context.getApplicationContext();
		} else {
			if (instance.context == null) {
				instance.context = context;
			}
		}

		return instance;
	}

	private synchronized static void initDaUri(Context context) {
		if (daUri == null) {
			daUri = Uri.parse("content://"
					+ context.getApplicationInfo().packageName + "/da");
		}
	}

	public boolean isAdminActive() {
		if (CommonPhoneUtils.getPlatformVersion(context) > 7) {
			return devicePolicyManager.isAdminActive(adminComponent);
		} else {
			return false;
		}
	}

	/**
	 * Chooses the check by SDK level. Jelly Bean and later ask KeyguardManager directly. Ice Cream
	 * Sandwich first checks the stored lock type, and older levels go straight to the
	 * DevicePolicyManager password check.
	 */
	@SuppressLint("NewApi")
	public boolean isPasswordSecured() {
		boolean isKeyGuardSecured;

		/* JB or higher */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { 
			KeyguardManager kgm = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);
			isKeyGuardSecured = kgm.isKeyguardSecure();
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				try {
					long lockScreenType = Settings.Secure.getLong(context
							.getContentResolver(),
							"lockscreen.password_type");

					// A weak-biometric lock type counts as secured and returns at once, skipping
					// the password-sufficiency check.
					if (DevicePolicyManager.PASSWORD_QUALITY_BIOMETRIC_WEAK == lockScreenType) {
						// If weak biometric lock type, return true directly,
						// otherwise has to call devicePolicyManager.isActivePasswordSufficient()
						return true; 
					}
				} catch (Exception e) {
					// A failed read, such as an absent setting, is only logged, and control falls
					// through to isActivePasswordSufficient.
					DebugLog.warnWithThrowable("DeviceManager",
							"getLong(lockscreen.password_type)", e);
				}
			}
			 
			isKeyGuardSecured = devicePolicyManager.isActivePasswordSufficient();
		}

		return isKeyGuardSecured;
	}

	 
	/**
	 * initDaUri must run first because daUri stays null until it is built. Observers of that URI
	 * are notified before the license refresh starts.
	 */
	public void notifyDaChanged() {
		initDaUri(context);
        context.getContentResolver().notifyChange(daUri, null);
       
        //Refresh License on Device Admin Change
        LicenseDelegate ld = new LicenseDelegate(context);
        ld.refresh();
	}
}
