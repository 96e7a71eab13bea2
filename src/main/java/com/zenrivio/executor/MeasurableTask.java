/*
 * FutureTask that keeps its wrapped callable or runnable so it can trace each run and order itself
 * by that work; MeasurableExecutor creates one per submission.
 */
package com.zenrivio.executor;

import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.debug.PerformanceAnalyzer;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Adds performance measuring hooks to a {@link FutureTask} object.
 * 
 */
final class MeasurableTask<V> extends FutureTask<V> implements Comparable {

	/**
	 * Exactly one of callable and runnable is set, depending on which constructor was used.
	 */
	private final Callable<V> callable;
	private final Runnable runnable;

	/**
	 * Contructor.
	 */
	public MeasurableTask(Callable<V> callable) {
		super(callable);
		this.callable = callable;
		this.runnable = null;
	}

	/**
	 * Contructor.
	 */
	public MeasurableTask(Runnable runnable, V result) {
		super(runnable, result);
		this.callable = null;
		this.runnable = runnable;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compareTo(Object another) {
		return compareTask((MeasurableTask) another);
	}

	public int compareTask(MeasurableTask<V> another) {
		final Object taskA = (this.callable != null) ? this.callable : this.runnable;
		final Object taskB = (another.callable != null) ? another.callable : another.runnable;

		int result;

		// Compares through whichever wrapped task is Comparable and of a class that accepts the
		// other; unrelated tasks compare as equal, 0, so a priority queue keeps no order among
		// them.
		if (taskA instanceof Comparable && taskA.getClass().isAssignableFrom(taskB.getClass())) {
			result = ((Comparable<? super Object>) taskA).compareTo(taskB);
		} else if (taskB instanceof Comparable && taskB.getClass().isAssignableFrom(taskA.getClass())) {
			result = ((Comparable<? super Object>) taskB).compareTo(taskA);
			// The comparison ran from the other side, so its sign is flipped: if B.compareTo(A)
			// gives 3, this task gets -1 and sorts first.
			result = (result > 0) ? -1 : (result < 0) ? 1 : 0;
		} else {
			result = 0;
		}

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		final long token = PerformanceAnalyzer.beginTrace(this);
		try {
			super.run();
		} catch (Throwable t) {
			if (DebugLog.isLoggable("MeasurableTask", Log.WARN)) {
				DebugLog.warnWithThrowable("MeasurableTask", toString() + " run()", t);
			}
		}
		// Reached after the catch as well, so every begun trace is ended.
		PerformanceAnalyzer.endTrace(this, token);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return new StringBuilder(64).append("MeasurableTask { mCallable = ").append(callable)
				.append(", mRunnable = ").append(runnable).append(" }").toString();
	}
}
