/*
 * HandlerThread for BackgroundExecutor that logs a failure of its loop and, on any exit, frees its
 * slot so nextHandler starts a replacement thread.
 */
package com.zenrivio.executor;

import android.os.HandlerThread;
import android.util.Log;

import com.zenrivio.debug.DebugLog;

class WorkerHandlerThread extends HandlerThread {

	public WorkerHandlerThread(String name) {
		super(name);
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
		} finally {
			BackgroundExecutor.clearHandler(this);
		}
	}
}
