package com.zenrivio.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenrivio.executor.BackgroundExecutor;

/**
 * Debugging receiver that performs special tasks requested through privileged intents:
 * re-applying debug settings, running GC ("mfe.debug.gc"), dumping Hprof data
 * ("mfe.debug.hprof") and dumping traced leaks ("mfe.debug.leak").
 */
public class PrivilegedReceiver extends BroadcastReceiver {

	/**
	 * Builds a log description of the intent plus its extras. A null intent appends as "null", and
	 * extras are added only when present and non-empty.
	 */
	static final String describeIntent(Intent intent) {
		StringBuilder desc = new StringBuilder();
		desc.append(intent);
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null && !extras.isEmpty()) {
				desc.append("(extra = ").append(extras).append(")");
			}
		}
		return desc.toString();
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// The work is handed to a background executor so the privilege check and heap dumps stay
		// off the thread running onReceive.
		BackgroundExecutor.submit(new DebugIntentTask(context, intent));
	}

}
