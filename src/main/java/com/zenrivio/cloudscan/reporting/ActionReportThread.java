/*
 * Background thread whose run method performs one ActionReportSender.sendReports pass.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Context;

final class ActionReportThread extends Thread
{
	final Context context;

	ActionReportThread(Context context) {
		this.context = context;
	}

	public void run() 
	{
		ActionReportSender.sendReports(context);
	}
}
