package com.zenrivio.cloudscan.reporting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * Client identity for the report requests and the connection checks of the senders.
 */
final class NetworkUtils
{
	private NetworkUtils() {
	}

	/**
	 * A random id made on first use and kept in the settings table.
	 */
	static synchronized String getUuid(Context context)
	{
		CloudReputationStore store = CloudReputationStore.getInstance(context);
		String uuid = store.getValue("uuid");
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			store.putValue("uuid", uuid);
		}
		return uuid;
	}

	static String getClientName(Context context)
	{
		return context.getPackageName();
	}

	/**
	 * The version name of the app; never null.
	 */
	static String getClientVersion(Context context)
	{
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info.versionName != null) {
				return info.versionName;
			}
		} catch (Exception e) {
		}
		return "";
	}

	static boolean isWifiConnected(Context context)
	{
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	static boolean isConnected(Context context)
	{
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo getActiveNetwork(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (cm == null) ? null : cm.getActiveNetworkInfo();
	}
}
