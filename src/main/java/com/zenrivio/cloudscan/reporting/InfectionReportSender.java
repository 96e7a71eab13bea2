/*
 * Sends stored infection reports to the cloud on a low-priority InfectionReportThread. start and
 * sendReports share the lock and started flag so at most one send runs at a time, and sendReports
 * clears the flag in its finally block. Each run checks the network against the report policy and
 * records a missed flag when sending is blocked. Otherwise it posts every batch and removes from
 * the store only the reports whose batch got HTTP 200.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Context;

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
 * Class to build and send out infection reports
 */
final class InfectionReportSender
{
	private static Object lock = new Object();
	private static boolean started = false;

	public static void start(Context context)
	{
		synchronized(lock) {
			// Returns at once while a send is running; the next start after that send finishes
			// launches a new thread.
			if (started) return;
			started = true;
		}

		Thread thread = new InfectionReportThread(context);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	static void sendReports(Context context)
	{	
		try {
		boolean allow = isReportingAllowed(context);
		if (!allow) {
			// The missed flag is set when sending is blocked and cleared before a permitted send.
			CloudScanSettingsProvider.getInstance(context).setInfectionReportMissed(true);
		} else {
			CloudScanSettingsProvider.getInstance(context).setInfectionReportMissed(false);
			List<InfectionReportBatch> batches = loadBatches(context);
			if (batches.size() > 0) {
				HttpClient client = new CommonHttpClient(context);
				if(client != null) {
					for (InfectionReportBatch batch : batches) {
						long startTime = 0;
						HttpEntity entity = null;
						// A failure on one batch is logged and does not stop the remaining
						// batches.
						try {
							startTime = System.currentTimeMillis();
							HttpResponse response = client.execute(batch.request);
							long endTime = System.currentTimeMillis();
							
							DebugLog.debug("InfectionReportSender","Getting response spend "+(endTime - startTime)/1000+" s");
							
							StatusLine status = null;

							if (response != null) {
								status = response.getStatusLine();
								entity = response.getEntity();
							}
							DebugLog.debug("InfectionReportSender", "send out reports: "+batch.reports.size());
							// A response without a status line or entity, or with a code other
							// than 200, leaves the reports stored for a later run.
							if(status != null && entity != null) {
								int statusCode = status.getStatusCode();
								DebugLog.debug("InfectionReportSender", "StatusLine code = "+status.getStatusCode()+" msg = "+status.getReasonPhrase());
								if(statusCode == HttpStatus.SC_OK) {
									// Once batch has been sent, remove the reports from the store
									CloudReputationStore.getInstance(context).removeInfectionReports(batch.reports);
								}
							}
						} catch (Exception err) {
							DebugLog.debug("InfectionReportSender","Getting response spend "+(System.currentTimeMillis() - startTime)/1000+" s");
							DebugLog.debugWithThrowable("InfectionReportSender", "HTTP excepition ", err);
						} finally {
							if (entity != null) {
								try {
									// Consuming the entity frees the connection before the next
									// request.
									entity.consumeContent();
								} catch (IOException e) {
									DebugLog.debugWithThrowable("InfectionReportSender", "consumeContent exception ", e);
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
		// Cleared in finally so an exception cannot keep start from launching later sends.
		synchronized(lock) {
			started = false;
		}
		}
	}

	private static List<InfectionReportBatch> loadBatches(Context context) {
		return InfectionReportBuilder.buildBatches(context, CloudReputationStore.getInstance(context).getInfectionReports());
	}

	private static boolean isReportingAllowed(final Context context)
	{
		// ReportPolicy decides Wi-Fi-only mode here, not ActionReportManager as in the action
		// sender.
		if (ReportPolicy.getInstance(context).isWifiOnly()) {
			return (NetworkUtils.isWifiConnected(context));
		} else {
			return NetworkUtils.isConnected(context);
		}
	}	
}
