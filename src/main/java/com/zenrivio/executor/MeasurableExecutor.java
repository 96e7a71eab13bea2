/*
 * Thread pool whose submit calls wrap every runnable or callable in a MeasurableTask through the
 * newTaskFor hooks, so each task is traced by PerformanceAnalyzer and, in a pool built on a
 * PriorityBlockingQueue, can be ordered by its wrapped work.
 */
package com.zenrivio.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Subclassed ThreadPoolExecutor for added performance instrumentation.
 * 
 */
class MeasurableExecutor extends ThreadPoolExecutor {

	/**
	 * Constructor.
	 */
	public MeasurableExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
			TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
		// The value is what the future's get returns once the runnable finishes.
		return new MeasurableTask<T>(runnable, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
		return new MeasurableTask<T>(callable);
	}
}
