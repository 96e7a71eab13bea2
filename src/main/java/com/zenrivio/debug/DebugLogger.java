/*
 * Adds a global on/off switch to the file logger. applyDebugState recomputes the switch and pushes
 * it to LeakTracer and PerformanceAnalyzer. Records below assert level go to logcat and the log
 * files only while the switch is on.
 */
package com.zenrivio.debug;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * File logger that also echoes to logcat. Only assert-level records pass unless debugging is enabled.
 */
public class DebugLogger extends FileLogger {
	private static volatile boolean enabled = false;
	public DebugLogger(Context context) {
		// Writes <external storage>/<package>/log.log and keeps at most ten files, counting the
		// archives.
		super(logDirectory(context), "log", 10);
		applyDebugState(context, false);
	}

	private static final String logDirectory(Context context) {
		return new StringBuilder()
			.append(Environment.getExternalStorageDirectory())
			.append(File.separatorChar)
			.append(context.getPackageName())
			.toString();
	}

	public static void applyDebugState(Context context, boolean setupDebug) {
		// The non-short-circuit | always calls readFlag; either the stored flag or setupDebug
		// turns debugging on.
		enabled = DebugSettings.readFlag(context, DebugSettings.DEBUG_ENABLED, false) | setupDebug;
		LeakTracer.setEnabled(enabled);		
		PerformanceAnalyzer.setEnabled(enabled);
	}

	@Override
	protected void log(int level, String tag, String msg, Throwable tr) {
		if (enabled || Log.ASSERT <= level) {			
			Log.println(level, tag, tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
			super.log(level, tag, msg, tr);
		}
	}

	@Override
	public boolean isLoggable(String tag, int level) {
		return enabled || Log.ASSERT <= level;
	}
}
