package com.zenrivio.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates numbered {@link WorkerThread}s named after the pool.
 */
class WorkerThreadFactory implements ThreadFactory {

	private final String name;
	private final AtomicInteger count = new AtomicInteger(1);

	public WorkerThreadFactory(String name) {
		this.name = name;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		return new WorkerThread(runnable, name + "-" + count.getAndIncrement());
	}
}
