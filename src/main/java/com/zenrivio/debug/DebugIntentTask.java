/*
 * Handles one debug broadcast off the receiving thread. It logs the intent and stops unless the
 * privileged-permission check passes. It then re-reads the debug switch and runs each action whose
 * boolean extra is set, in the order GC, heap dump, leak dump.
 */
package com.zenrivio.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

final class DebugIntentTask implements Runnable {
	private final Context context;
	private final Intent intent;
	public DebugIntentTask(final Context context, final Intent intent) {
		// Keeps the application context, so the queued task holds no reference to the context it
		// was handed.
		this.context = context.getApplicationContext();
		this.intent = intent;
	}
	
	@Override
	public void run() {
		final String TAG = "PrivilegedReceiver";
		
		if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
			DebugLog.debug(TAG, "Received: " + PrivilegedReceiver.describeIntent(intent));		
		}
		
		if (!PrivilegedChecker.isPrivileged(context)) {
			if (DebugLog.isLoggable(TAG, Log.WARN)) {
				DebugLog.warn(TAG, "Illegal call: "  + PrivilegedReceiver.describeIntent(intent) );
			}		
			return;
		}
		
		// Passing false leaves the switch to the stored flag. This call also enables or disables
		// LeakTracer before the leak dump below, which does nothing when the switch ends up off.
		DebugLogger.applyDebugState(context, false);
		DebugLog.debug(TAG, "Set debug flag.");
		if (intent.getBooleanExtra("mfe.debug.gc", false)) {
			System.gc();			
			DebugLog.debug(TAG, "GC.");
		}
		
		if (intent.getBooleanExtra("mfe.debug.hprof", false)) {
			StringBuilder builder = new StringBuilder();
			// Builds <external storage>/<package>/dump.hprof, the same folder DebugLogger writes
			// its log files to.
			builder.append(Environment.getExternalStorageDirectory())
				.append(File.separatorChar)
				.append(context.getPackageName())
				.append(File.separatorChar)
				.append("dump.hprof");
			
			try {
				Debug.dumpHprofData(builder.toString());
				DebugLog.debug(TAG, "Dumped Hprof data.");
			} catch (IOException e) {
				DebugLog.warnWithThrowable(TAG, "dumpHprofData()", e);
			}		
		}
		
		if (intent.getBooleanExtra("mfe.debug.leak", false)) {
			LeakTracer.dump();
			DebugLog.debug(TAG, "Dumped leaks.");
		}		
	}

}
