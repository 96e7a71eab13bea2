package com.ixsarix.utils;

import android.content.Context;
import android.os.Build;

/**
 * Platform facts about the device.
 */
public class DeviceInfo {

	public static int getPlatformVersion(Context context) {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * True when the device can run the phone features (it has telephony).
	 */
	public static boolean isCapabilityEnabled(Context context) {
		return TelephonyUtils.hasTelephony(context);
	}

	public static String getDeviceId(Context context) {
		return EncryptionKeyHelper.getDeviceId(context);
	}
}
