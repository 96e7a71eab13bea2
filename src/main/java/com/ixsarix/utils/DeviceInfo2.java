/*
 * Exposes the platform's build serial string through one static accessor.
 */
package com.ixsarix.utils;

import android.os.Build;

public class DeviceInfo2  {

	public static String getSerial() {
		return Build.SERIAL;
	}


}
