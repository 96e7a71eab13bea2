/*
 * Thread that logs any Throwable escaping its runnable as a warning instead of letting it
 * propagate, after which the thread ends.
 */
package com.zenrivio.executor;

import android.util.Log;

import com.zenrivio.debug.DebugLog;

class WorkerThread extends Thread {

	public WorkerThread(Runnable runnable, String name) {
		super(runnable, name);
	}

	@Override
	public void run() {
		try {
			super.run();
		} catch (Throwable t) {
			if (DebugLog.isLoggable("BackgroudWorker", Log.WARN)) {
				DebugLog.warnWithThrowable("BackgroudWorker", getName() + " died.",
						t);
			}
		}
	}
}
