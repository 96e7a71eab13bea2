/*
 * Decides once per process whether the app's own "<package>.permission.privileged" permission has
 * signature protection, and caches that answer for all later calls.
 */
package com.zenrivio.debug;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

final class PrivilegedChecker {
	/**
	 * Null means not yet computed; volatile lets the double-checked locking below publish the
	 * Boolean to other threads.
	 */
	private static volatile Boolean cachedResult = null;
	
	public static boolean isPrivileged(final Context context) {
		if (cachedResult == null) {
			synchronized(PrivilegedChecker.class) {
				if (cachedResult == null) {
					cachedResult = Boolean.valueOf(hasProtectionFlag(context, 
							context.getPackageName() + ".permission.privileged", 
							PermissionInfo.PROTECTION_SIGNATURE)
						);
				}
			}
		}
		
		return cachedResult.booleanValue();
	}
	
	private static boolean hasProtectionFlag(final Context context, final String permName, final int flag) {
		PackageManager manager = context.getPackageManager();
		
		try {
			PermissionInfo pi = manager.getPermissionInfo(context.getPackageName() + ".permission.privileged", 0);
			// Every bit of flag must be present, so protectionLevel 3 counts (3 & 2 == 2); a
			// permission that is not found yields false.
			return ( pi.protectionLevel & flag ) == flag;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return false;	
	}
}
