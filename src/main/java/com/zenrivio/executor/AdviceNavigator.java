package com.zenrivio.executor;

/**
 * Runnable qualified by a priority. MeasurableTask orders wrapped tasks through compareTo, so on
 * a pool with a PriorityBlockingQueue a higher priority runs first.
 */
final class AdviceNavigator implements Runnable, Comparable<AdviceNavigator> {

	private final Runnable runnable;
	private final int priority;

	AdviceNavigator(Runnable runnable, int priority) {
		this.runnable = runnable;
		this.priority = priority;
	}

	@Override
	public void run() {
		runnable.run();
	}

	@Override
	public int compareTo(AdviceNavigator another) {
		// Higher priority sorts first.
		return (priority > another.priority) ? -1 : (priority < another.priority) ? 1 : 0;
	}

	@Override
	public String toString() {
		return new StringBuilder(64).append("AdviceNavigator { mRunnable = ").append(runnable)
				.append(", mPriority = ").append(priority).append(" }").toString();
	}
}
