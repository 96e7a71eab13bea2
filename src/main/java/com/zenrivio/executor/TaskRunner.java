package com.zenrivio.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main (UI) thread.
 */
public final class TaskRunner {
	private static Handler handler = null;

	private static synchronized Handler getHandler() {
		if (handler == null) {
			handler = new MeasurableHandler(Looper.getMainLooper());
		}
		return handler;
	}

	/**
	 * Runs the task at once when called on the main thread; otherwise posts it there.
	 */
	public static void execute(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			post(runnable);
		}
	}

	/**
	 * Posts the task to the main thread.
	 */
	public static boolean post(Runnable runnable) {
		return getHandler().post(runnable);
	}

	/**
	 * Posts the task to the main thread, to run after the given delay.
	 */
	public static boolean postDelayed(Runnable runnable, long delayMillis) {
		return getHandler().postDelayed(runnable, delayMillis);
	}

	/**
	 * Removes the pending posts of the task.
	 */
	public static void cancel(Runnable runnable) {
		getHandler().removeCallbacks(runnable);
	}
}
