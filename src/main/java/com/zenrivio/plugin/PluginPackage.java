package com.zenrivio.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Package information read from a plugin archive that is not installed.
 */
final class PluginPackage {
	private final PackageInfo info;

	/**
	 * @throws IllegalArgumentException if the archive cannot be parsed
	 */
	PluginPackage(Context context, String archivePath) {
		info = context.getPackageManager().getPackageArchiveInfo(archivePath,
				PackageManager.GET_SIGNATURES);
		if (info == null) {
			throw new IllegalArgumentException("Not a package: " + archivePath);
		}
	}

	Signature[] getSignatures() {
		return info.signatures;
	}

	String getPackageName() {
		return info.packageName;
	}

	int getVersionCode() {
		return info.versionCode;
	}
}
