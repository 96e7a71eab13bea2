package com.zenrivio.executor;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Manages background execution of asynchronous activities.
 * 
 */
public final class BackgroundExecutor {
    private static ThreadPoolExecutor executor = null;
    /**
     * Fixed ring of three looper threads, created lazily and handed out round-robin.
     */
    private static Handler[] handlers = new Handler[3];
    private static int handlerIndex = 0;

	/**
	 * Gets the next available handler from the thread pool.
	 * 
	 * @return the next available handler from the thread pool.
	 */
	public static synchronized Handler nextHandler() {
		// Round-robin: calls 0, 1, 2, 3 use slots 0, 1, 2, 0.
		final int index = handlerIndex++ % handlers.length;

		// An empty slot was either never filled or was emptied by clearHandler after its thread
		// ended.
		if (handlers[index] == null) {
			HandlerThread thread = new WorkerHandlerThread("BackgroudWorker Handler-"
					+ String.valueOf(index));
			// Daemon, so these threads do not keep the process alive.
			thread.setDaemon(true);
			thread.start();
			// getLooper waits until the new thread has prepared its looper.
			handlers[index] = new MeasurableHandler(thread.getLooper());
		}

		return handlers[index];
	}

	/**
     * Submits a runnable task for execution and returns a {@link Future} 
     * representing the task. The {@code Future's} {@code get} method will 
     * return {@code null} upon <em>successful</em> completion.
     * 
     * @param runnable the task to be executed.
     * 
     * @return a {@link Future} that represents the pending results of the task. 
     */
	public static Future<?> submit(Runnable runnable) {
		return getExecutor().submit(runnable);
	}

	/**
	 * Same as {@link #submit(Runnable)}.
	 */
	public static Future<?> submit2(Runnable runnable) {
		return submit(runnable);
	}

	/**
	 * Submits a runnable task, qualified by a priority, for execution and
	 * returns a {@link Future} representing the task.
	 * 
	 * @param runnable
	 *            the task to be executed.
	 * @param priority
	 *            the level of priority for this task.
	 * 
	 * @return a {@link Future} that represents the pending results of the task.
	 */
	public static Future<?> submitWithPriority(Runnable runnable, int priority) {
		// MeasurableTask.compareTask compares this wrapper. Order only follows it on a pool with a
		// PriorityBlockingQueue, not on the shared FIFO executor.
		return getExecutor().submit(new AdviceNavigator(runnable, priority));
	}

	public static ThreadPoolExecutor newThreadPool(int threadLimit, String name) {
		// Core and max are equal because with an unbounded queue no thread beyond the core size is
		// ever started.
		ThreadPoolExecutor executor = new MeasurableExecutor(threadLimit, threadLimit, 60,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new WorkerThreadFactory(name));

		// allowCoreThreadTimeOut exists only from API level 9; below it, core threads stay alive.
		if (Build.VERSION.SDK_INT >= 9) {
			executor.allowCoreThreadTimeOut(true);
		}

		return executor;
	}

	public static synchronized ThreadPoolExecutor getExecutor() {
		if (executor == null) {
			if (Build.VERSION.SDK_INT >= 9) {
				// We can rely on the JVM & core pool to remove threads that
				// haven't had any activity in the past minute.
				executor = new MeasurableExecutor(20, 20, 60, TimeUnit.SECONDS,
						new LinkedBlockingQueue<Runnable>(), new WorkerThreadFactory(
								"BackgroudWorker"));
				executor.allowCoreThreadTimeOut(true);
			} else {
				// Core threads cannot be allowed to time out here, so no core
				// threads are kept and idle threads end after a minute.
				executor = new MeasurableExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
						new SynchronousQueue<Runnable>(), new WorkerThreadFactory(
								"BackgroudWorker"));
			}
		}

		return executor;
	}

	public static ThreadPoolExecutor newPriorityThreadPool(int threadLimit, String name) {
		// Only tasks wrapped by submit() carry MeasurableTask ordering. Non-comparable tasks
		// compare as equal.
		ThreadPoolExecutor executor = new MeasurableExecutor(threadLimit, threadLimit, 60,
				TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), new WorkerThreadFactory(
						name));

		if (Build.VERSION.SDK_INT >= 9) {
			executor.allowCoreThreadTimeOut(true);
		}

		return executor;
	}

    static synchronized void clearHandler(final Thread thread) {
        
        for(int i = 0; i < handlers.length; i++) {
            // Slots are matched by their looper's thread. Each thread owns at most one slot, so
            // the first match ends the search.
            if((null != handlers[i]) && handlers[i].getLooper().getThread() == thread) {
                handlers[i] = null;
                break;
            }
        }
    }
}
