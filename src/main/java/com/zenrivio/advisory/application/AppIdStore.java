/*
 * Process-wide facade over AdviceDatabase for per-package app ids and flags. Each method gets the
 * AdviceDatabase instance with the stored context and forwards the call, so the class keeps no app
 * data of its own.
 */
package com.zenrivio.advisory.application;

import android.content.Context;

import java.util.List;

public class AppIdStore {
	private static AppIdStore instance;
	private Context context;

	private AppIdStore(Context context) {
		this.context = context;
	}

	/**
	 * The context from the first call is used for all later database lookups.
	 */
	public static synchronized AppIdStore getInstance(Context context) {
		if (instance == null) {
			instance = new AppIdStore(context);
		}
		return instance;
	}

	public List<Integer> getAppIds() {
		return AdviceDatabase.getInstance(context).getAppIds();
	}

	public void addAppId(String pkgName, int value)
	{
		AdviceDatabase.getInstance(context).addAppId(pkgName, value);
	}
	
	public boolean isAppFlagged(String packageName)
	{
		return AdviceDatabase.getInstance(context).isAppFlagged(packageName);
	}
	
	public int getAppIdCount() {
		List<Integer> ids = getAppIds();
		// A null id list counts as zero.
		return ids == null ? 0 : ids.size();
	}
	
	public Integer getAppValue(String packageName)
	{
	   return AdviceDatabase.getInstance(context).getAppValue(packageName);
	}
	 
	public void storeAppValue(String packName, int appID)
	{
		AdviceDatabase.getInstance(context).storeAppValue(packName, appID);
	}
	
	
}
