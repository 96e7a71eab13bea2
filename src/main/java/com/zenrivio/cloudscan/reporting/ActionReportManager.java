package com.zenrivio.cloudscan.reporting;

import android.content.Context;

import com.zenrivio.debug.DebugLog;

/**
 * User action reporting manager
 */
public class ActionReportManager extends CloudReportScheduler {

	private static ActionReportManager instance = null;
		
	// private constructor to disable instantiate
	private ActionReportManager(Context context) {
		super(context);
		initialize();
	}
	
	/**
	 * get the ActionReportManager instance
	 * @param context a Context object
	 * @return the ActionReportManager instance
	 */
    public static synchronized ActionReportManager getInstance(Context context) 
    {
		if (context == null) 
		{
			throw new IllegalArgumentException("context is null !");
		}
		
		if(ActionReportManager.instance == null) 
		{
			ActionReportManager.instance = new ActionReportManager(context);
		}
	
		return ActionReportManager.instance;
    }
    
	/*
	 * Initialization of ActionReportManager
	 */
	private void initialize() 
	{
		// The report is scheduled only when the trigger is set.
		if (isReportEnabled())
		{
			scheduleReport();
		}
	}

	/*
	 * Whether reporting is enabled in the settings; true when context or settings are missing
	 */
	public boolean isReportEnabled() 
	{
		synchronized (lock) 
		{
			// A missing context or missing settings counts as triggered.
			if (context == null || settings == null) 
			{
				return true;
			}
		
			return settings.isReportEnabled(true);
		}
	}
	
	/* 
	 * On network change, start sending action reports if triggered and the network is allowed
	 */
	public void onNetworkChanged() 
	{
		if (context == null) return;
		
		// Sending starts only when the trigger is set, the network is allowed, and
		// isActionReportMissed(false) returns true.
		boolean allow = isReportEnabled();
		if (!allow) {
			return;
		}

		if (isNetworkAllowed() && settings != null) {
			if (settings.isActionReportMissed(false)) {
				ActionReportSender.start(context);
			}
		}
		DebugLog.debug("ActionReportManager", "onNetworkChanged ");
	}
}
