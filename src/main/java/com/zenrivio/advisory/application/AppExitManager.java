/*
 * Process-wide holder of a single AppExitListener. notifyAppExited logs every call and forwards
 * non-empty package names to the current listener.
 */
package com.zenrivio.advisory.application;

import android.content.Context;

import com.zenrivio.debug.DebugLog;

public class AppExitManager {

	private static AppExitManager instance;
	private Context context;
	private AppExitListener listener;
	private static String TAG = "AppExitManager";

	private AppExitManager() {
	}

	private AppExitManager(Context context) {
		this();
		this.context = context;
	}

	/**
	 * Only the context from the first call is kept; later contexts are ignored.
	 */
	public static synchronized AppExitManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppExitManager(context);
		}
		return instance;
	}

	/**
	 * Replaces the one listener; passing null stops forwarding.
	 */
	public void setListener(AppExitListener listener) {
		if (listener != this.listener) {
			this.listener = listener;
		}
	}

	public void notifyAppExited(String packageName) {
		DebugLog.debug(TAG, "App exited: " + packageName);
		if (packageName != null && packageName.length() != 0 && listener != null) {
			listener.onAppExited(packageName);
		}
	}
}
