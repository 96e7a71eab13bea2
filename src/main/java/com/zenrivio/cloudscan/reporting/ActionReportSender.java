/*
 * Sends stored user-action reports to the cloud on a low-priority background thread. start uses
 * the shared lock and sending flag so only one ActionReportThread runs at a time, and sendReports
 * clears the flag in its finally block, which reopens start. sendReports checks the network and
 * records a missed flag when sending is not allowed. Otherwise it posts each batch and deletes
 * from the store only the reports of batches answered with HTTP 200.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Context;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.network.CommonHttpClient;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;

/**
 * Class to build and send out action reports
 */
public class ActionReportSender {

	private static Object lock = new Object();
	private static boolean sending = false;

	public static void start(Context context)
	{
		synchronized(lock) {
			// A call made while a send is in progress returns without queuing a second run.
			if (sending) return;
			sending = true;
		}
		
		Thread thread = new ActionReportThread(context);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	static void sendReports(Context context)
	{
		try {
		boolean allow = isReportingAllowed(context);
		if (!allow)
		{
			// ActionReportManager.onNetworkChanged reads this flag and calls start again once a
			// permitted network appears.
			CloudScanSettingsProvider.getInstance(context).setActionReportMissed(true);
		} else {
			CloudScanSettingsProvider.getInstance(context).setActionReportMissed(false);
			List<ActionReportBatch> batches = loadBatches(context);
			if (batches.size() > 0) {
				HttpClient client = new CommonHttpClient(context);
				if(client != null) {
					for (ActionReportBatch batch : batches) {
						long startTime = 0;
						HttpEntity entity = null;
						// Each batch has its own try, so a failed request is logged and the loop
						// goes on to the next batch.
						try {
							startTime = System.currentTimeMillis();
							HttpResponse response = client.execute(batch.request);
							long endTime = System.currentTimeMillis();
							if (DebugLog.isLoggable("ActionReportSender", Log.DEBUG))
							{
								// Integer division gives whole seconds, so 1999 ms shows as 1 s.
								DebugLog.debug("ActionReportSender","Getting response spend "+(endTime - startTime)/1000+" s");
							}
							
							StatusLine status = null;

							if (response != null) {
								status = response.getStatusLine();
								entity = response.getEntity();
							}
							if (DebugLog.isLoggable("ActionReportSender", Log.DEBUG))
							{
								DebugLog.debug("ActionReportSender", "send out reports: "+batch.reports.size());
							}
							// Reports stay in the store unless the response has both a status line
							// and an entity and the code is 200, so failed batches are sent again
							// on a later run.
							if(status != null && entity != null) {
								int statusCode = status.getStatusCode();
								if (DebugLog.isLoggable("ActionReportSender", Log.DEBUG))
								{
									DebugLog.debug("ActionReportSender", "StatusLine code = "+status.getStatusCode()+" msg = "+status.getReasonPhrase());
								}
								if(statusCode == HttpStatus.SC_OK) {
									// Once batch has been sent, remove the data from the storage
									CloudReputationStore.getInstance(context).removeActionReports(batch.reports);
								}
							}
						} catch (Exception err) {
							long end = System.currentTimeMillis();
							if (DebugLog.isLoggable("ActionReportSender", Log.WARN))
							{
								DebugLog.warn("ActionReportSender","Getting response spend "+(end - startTime)/1000+" s");
							}
							DebugLog.warnWithThrowable("ActionReportSender", "HTTP excepition ", err);
						} finally {
							// The entity is consumed so the client's connection is released before
							// the next batch.
							if (entity != null) {
								try {
									entity.consumeContent();
								} catch (IOException e) {
									DebugLog.debugWithThrowable("ActionReportSender", "consumeContent exception ", e);
								}
							}
						}
					}
					if(client.getConnectionManager() != null) {
						client.getConnectionManager().shutdown();
					}
				}
			}
		}

		} finally {
		// Runs even if sending throws, so a failure never leaves start blocked.
		synchronized(lock) {
			sending = false;
		}
		}
	}

	private static List<ActionReportBatch> loadBatches(Context context) {
		List<ActionReport> reports = CloudReputationStore.getInstance(context).getActionReports();
		return ActionReportRequestGenerator.buildBatches(context, reports);
	}

	/**
	 * Wi-Fi-only mode requires a Wi-Fi connection; otherwise any connection is enough.
	 */
	private static boolean isReportingAllowed(final Context context)
	{
		if (ActionReportManager.getInstance(context).isWifiOnly()) {
			return (NetworkUtils.isWifiConnected(context));
		} else {
			return NetworkUtils.isConnected(context);
		}
	}
}
