package com.ixsarix.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Class to provide methods used for getting product specific values
 */
public class TelephonyUtils {


	/**
	 * hasTelephony - returns true on the emulator or if the device has the telephony feature
	 */
	protected static boolean hasTelephony(Context context) {
		// Products named "sdk" or "google_sdk" always count as having telephony, whatever the
		// package manager reports.
		if(EncryptionKeyHelper.getProduct().equalsIgnoreCase("sdk") || EncryptionKeyHelper.getProduct().equalsIgnoreCase("google_sdk")) {
			return true;
		}else {
			
			return hasSystemFeature(context, PackageManager.FEATURE_TELEPHONY);
		}
	}
	
	private static boolean hasSystemFeature(Context context, String feature) {
		PackageManager pm = context.getPackageManager();
		return pm.hasSystemFeature(feature);
	}
	
	
}
