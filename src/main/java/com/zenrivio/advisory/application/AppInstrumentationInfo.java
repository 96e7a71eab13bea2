/*
 * Builds one instrumentation record with four string fields: the app id, the host app's version
 * name, and fixed package id and user id values.
 */
package com.zenrivio.advisory.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenrivio.instrumentation.InstrumentationInfo;

public class AppInstrumentationInfo extends InstrumentationInfo {

	private static final long serialVersionUID = -1093366099390816021L;
	private static final String TAG = "AppInstrumentationInfo";
	public static final String ATTRIBUTE_FIELD_APPID = "appid";
	public static final String ATTRIBUTE_FIELD_VERSION = "version";
	public static final String ATTRIBUTE_FIELD_PACKAGEID = "packageid";
	public static final String ATTRIBUTE_FIELD_USERID = "uid";

	public AppInstrumentationInfo(Context ctx, String appId) {
		// A null or empty appId stores the default "MPC".
		super(ctx);

		// Set the AppId
		if (appId == null || appId.length() == 0)
			setStringField(ATTRIBUTE_FIELD_APPID, "MPC");
		else
			setStringField(ATTRIBUTE_FIELD_APPID, appId);

		// The version comes from the host package's own PackageInfo. A null or empty versionName,
		// or any exception such as NameNotFoundException, stores an empty string, so the field is
		// always set.
		try {
			PackageManager manager = ctx.getPackageManager();
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			String version = info.versionName;
			if (version == null || version.length() == 0)
				setStringField(ATTRIBUTE_FIELD_VERSION, "");
			else
				setStringField(ATTRIBUTE_FIELD_VERSION, version);
		} catch (Exception ex) {
			setStringField(ATTRIBUTE_FIELD_VERSION, "");
		}
		setStringField(ATTRIBUTE_FIELD_PACKAGEID, "0000");
		setStringField(ATTRIBUTE_FIELD_USERID, "000000");

	}

}
