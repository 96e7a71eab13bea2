/*
 * Runs LastKnownSafeUrlWorker lookups one at a time on a single-thread pool created on first use.
 * Each submission first clears the waiting work, so only the newest URL waits behind the lookup
 * already in progress.
 */
package com.zenrivio.android.siteadvisor.service;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LookupExecutor
{
	private static ThreadPoolExecutor executor = null;
	
	public static synchronized void submitLookup(final String url)
	{
		if(executor == null)
		{
			executor = new ThreadPoolExecutor(1, 1, 1000, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10, false));
		}
		executor.getQueue().clear();
		executor.execute(new LastKnownSafeUrlWorker(url));
	}
}
