/*
 * Broadcast receiver that keeps cloud scan records in step with system events. onReceive saves the
 * application context in a field and queues a ReceiverRunnable holding this receiver and the
 * intent; handleIntent routes by action. Connectivity changes, fresh installs and package
 * replacements are handled only while CloudScanManager reports itself active, while boot, removal
 * and clock changes are always handled. Package events fetch, refresh or drop per-app data through
 * the app repository, AppInfoGenerator and CloudSynchronizer, and boot and clock events maintain
 * the saved boot time in the shared settings.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.zenrivio.debug.Tracer;
import com.zenrivio.executor.BackgroundExecutor;

public class CloudScanReceiver extends BroadcastReceiver {

	/**
	 * Network change handling is delegated to this scheduler, built with a back-reference to the
	 * receiver.
	 */
	private NetworkChangeScheduler connectivityHandler = new NetworkChangeScheduler(
			this);
	/**
	 * Application context from the latest onReceive; every handler reads it, so it must be set
	 * before any of them runs.
	 */
	Context context;

	private void syncClock() {
		CloudScanSettingsImpl config = (CloudScanSettingsImpl) CloudScanSettingsProvider
				.getInstance(context);
		long oldBootTime = config.getBootTime(); // oldBootTime is the difference between epoch time and elapsedRealtime 
		long relativeTime = SystemClock.elapsedRealtime(); // new elapsedRealtime = uptime + deepSleepTime

		// Boot time is stored as wall clock minus elapsedRealtime, so adding the current elapsed
		// time predicts the wall clock had nobody changed it, and delta is the jump. E.g. stored
		// 1,000,000 and elapsed 500,000 predict 1,500,000; a clock reading 1,620,000 gives delta
		// 120,000.
		long newOldDelta = oldBootTime + relativeTime;
		long epochTime = System.currentTimeMillis();
		long delta = epochTime - newOldDelta;
		// The baseline is re-saved only after delta is computed from the old one, so the next
		// change is measured from the new clock.
		config.saveBootTime();
		if (Tracer.isLoggable("CloudScanReceiver", Log.DEBUG)) {
			Tracer.d("CloudScanReceiver", "delta = " + delta);
		}
		
		// Jumps under one minute are not reported. With no saved boot time getBootTime returns -1,
		// so delta is about the full current epoch time and passes the check.
		if (Math.abs(delta) >= 60 * 1000) {
			ReputationManager repository = ReputationManager
					.getInstance(context);
			repository.setUpdateTime(delta);
		}
	}

	private void onBootCompleted() {
		CloudScanSettingsImpl config = (CloudScanSettingsImpl) CloudScanSettingsProvider
				.getInstance(context);
		// elapsedRealtime restarts from zero at boot, so the saved baseline must be refreshed or
		// the next TIME_SET would see a false jump.
		config.saveBootTime();

	}

	private void onConnectivityChanged(Intent data) {
		connectivityHandler.scheduleNetworkCheck(data);
	}

	private void onPackageReplaced(Intent intent) {
		Tracer.d("CloudScanReceiver",  "Pacakge is replaced!");
		Uri packageUri = intent.getData();
		// For a package URI the scheme-specific part is the text after "package:", which is the
		// package name.
		String packageName = packageUri == null ? null
				: packageUri.getEncodedSchemeSpecificPart();

		if (packageName != null) {
			if (Tracer.isLoggable("CloudScanReceiver", Log.DEBUG))
			{
				Tracer.d("CloudScanReceiver",  "Package " + packageName
						+ " is replaced!");
			}
			ReputationManager repository = null;
			AppInfoGenerator appInfoGenerator = AppInfoGenerator
					.getInstance(context);
			CloudScanManager manager = CloudScanManager.getInstance(context);
			repository = manager.getAppRepository();
			// Any exception is caught and logged. The generator is closed in finally on every path, so
			// open must come first.
			try {
				String appHash;
				AppInfo appInfo;

				appInfoGenerator.open();
				appInfo = appInfoGenerator.getAppInfo(packageName);
				// A null AppInfo means nothing is stored or synced; otherwise the hash, developer
				// ids and dex hashes are attached before the record is stored locally and then
				// pushed to CloudSynchronizer.
				if (appInfo != null) {
					appHash = appInfoGenerator.getAppHash(packageName);
					appInfo.appHash = appHash;
					appInfo.devIds = appInfoGenerator
							.getDeveloperIds(packageName);
					appInfo.dexHashes = appInfoGenerator
							.getDexHashes(packageName);

					repository.storeAppInfo(packageName, appInfo);
					CloudSynchronizer.getInstance(context).updateApp(packageName, appInfo);
				}
			} catch (Exception e) {
				Log.e("CloudScanReceiver", "Failed to update info for package " + packageName, e);
			} finally {
				appInfoGenerator.close();
			}

		}
	}

	private void onPackageAdded(Intent intent) {
		Tracer.d("CloudScanReceiver",  "New pacakge is added!");
		Uri packageUri = intent.getData();
		String packageName = packageUri == null ? null
				: packageUri.getEncodedSchemeSpecificPart();

		// Verify if an existing application is replaced or not, and just ignore
		// the
		// case.
		if ((!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
				&& (packageName != null)) {
			if (Tracer.isLoggable("CloudScanReceiver", Log.DEBUG)) {
				Tracer.d("CloudScanReceiver",  "New pacakge " + packageName + " is added!");
			}

			ReputationManager repository = null;
			CloudScanManager manager = CloudScanManager.getInstance(context);
			repository = manager.getAppRepository();
			// Asks the repository for the new package's reputation; the returned value is not used
			// here.
			repository.getReputation(packageName, 15);
		}
	}

	private void onPackageRemoved(Intent intent) {
		Tracer.d("CloudScanReceiver",  "Pacakge is removed!");
		Uri packageUri = intent.getData();
		String packageName = packageUri == null ? null
				: packageUri.getEncodedSchemeSpecificPart();

		// Verify if an existing application is replaced or not, and just ignore
		// the
		// case.
		if ((!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
				&& (packageName != null)) {
			if (Tracer.isLoggable("CloudScanReceiver", Log.DEBUG)) {
				Tracer.d("CloudScanReceiver",  "Pacakge " + packageName + " is removed!");
			}
			ReputationManager repository = null;
			CloudScanManager manager = CloudScanManager.getInstance(context);
			repository = manager.getAppRepository();
			// Removal reaches CloudSynchronizer before the local repository record is dropped.
			CloudSynchronizer.getInstance(context).removeApp(packageName);
			repository.removePackage(packageName);
		}
	}

	void handleIntent(Intent intent) {
		String action = intent.getAction();
		if (Tracer.isLoggable("CloudScanReceiver", Log.DEBUG)) {
			Tracer.d("CloudScanReceiver",  "Get action " + action);
		}

		CloudScanManager manager = CloudScanManager.getInstance(context);
		boolean serviceStarted = false;

		// A null manager or an inactive service skips these three actions; the actions below still
		// run.
		if (manager != null) {
			serviceStarted = manager.isActive();

			if (serviceStarted) {
				if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
					onConnectivityChanged(intent);
				} else if ("android.intent.action.PACKAGE_ADDED".equals(action)
						&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING,
								false)) {
					onPackageAdded(intent);
				} else if ("android.intent.action.PACKAGE_REPLACED".equals(action)) {
					onPackageReplaced(intent);
				}
			}
		}
		if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
			onBootCompleted();
		}else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
			onPackageRemoved(intent);
		}else if ("android.intent.action.TIME_SET".equals(action)) {
			syncClock();
		} 
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context.getApplicationContext();

		if (intent != null) {
			Runnable command = new ReceiverRunnable(this, intent);
			// Priority 1 is passed to BackgroundExecutor, and the intent is not processed inside
			// onReceive itself.
			BackgroundExecutor.submitWithPriority(command, 1);
		}
	}
}
