package com.zenrivio.cloudscan.reporting;

import android.content.Context;

import com.zenrivio.debug.DebugLog;

/**
 * Infection reporting policy: the Wi-Fi rule and the resend of a missed report on a network
 * change. The report schedule itself is set by ActionReportManager.
 */
public class ReportPolicy extends CloudReportScheduler {

	private static ReportPolicy instance = null;

	private ReportPolicy(Context context) {
		super(context);
	}

	public static synchronized ReportPolicy getInstance(Context context)
	{
		if (context == null)
		{
			throw new IllegalArgumentException("context is null !");
		}
		if (instance == null)
		{
			instance = new ReportPolicy(context);
		}
		return instance;
	}

	/*
	 * On network change, send the infection reports that were missed, if the network is allowed
	 */
	public void onNetworkChanged()
	{
		if (context == null) return;
		if (isNetworkAllowed() && settings != null && settings.isInfectionReportMissed(false)) {
			InfectionReportSender.start(context);
		}
		DebugLog.debug("ReportPolicy", "onNetworkChanged ");
	}
}
