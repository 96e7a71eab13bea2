/*
 * Background thread that logs a message and then runs one InfectionReportSender.sendReports pass;
 * InfectionReportSender.start gives it minimum priority.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Context;

import com.zenrivio.debug.DebugLog;

final class InfectionReportThread extends Thread
{
	final Context context;

	InfectionReportThread(Context context) {
		this.context = context;
	}

	public void run() 
	{
		DebugLog.debug("InfectionReportSender", "sending infection report to cloud server");
		InfectionReportSender.sendReports(context);
	}
}
