package com.zenrivio.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenrivio.attributes.AttributesManagerDelegate;
import com.zenrivio.utils.CertificateUtils;

/**
 * <strong>Warning!</strong> The master switch of logger is controlled via the debug setting value,
 * which is only on when a debuggable, correctly signed ".plugin" package is installed.
 * Other flags are read from the attributes named by {@link #prefsName}.
 */
public final class DebugSettings {

	public static final String DEBUG_ENABLED = "debuglog_enabled";
	
	private static boolean isPluginDebuggable(Context context) {
		boolean debuggable = false;
		
		PackageManager pm = context.getPackageManager();
		// The plugin package name is this app's package name with ".plugin" appended.
		String plugin = context.getPackageName() + ".plugin";
		try {
			PackageInfo info = pm.getPackageInfo(plugin, PackageManager.GET_SIGNATURES);
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				// The debuggable flag alone is not enough; the plugin's signatures must also pass
				// CertificateUtils.
				debuggable = CertificateUtils.isCertificatedSignature(context, info.signatures);
			}
		} catch (Exception e) {
			// Any failure, including a plugin that is not installed, leaves debug logging off.
			debuggable = false;
		}
		
		return debuggable;
	}
	
	public static boolean readFlag(final Context context, String flag, boolean defValue) {
		// DEBUG_ENABLED never reads the attributes, and defValue is ignored for it.
		if (DEBUG_ENABLED.equals(flag)) {
			return isPluginDebuggable(context);
		}
		
		return new AttributesManagerDelegate(context).getAttributes(prefsName).getBoolean(flag, defValue);
	}
	
	/**
	 * Public and mutable. readFlag reads it on every call, so a change applies to later reads.
	 */
	public static String prefsName = "global.debug"; // Global settings.
}
