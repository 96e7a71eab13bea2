/*
 * Reports one history entry to the manager as a page load for the observer's browser component,
 * running on the processing executor. Any exception is logged here so that it does not escape into
 * the pool thread.
 */
package com.zenrivio.android.siteadvisor.service;

import android.util.Log;

import com.zenrivio.android.common.Tracer;
import com.zenrivio.debug.DebugLog;

class HistoryUrlTask implements Runnable
{
	final HistoryChangeTask parentTask;
	final SiteAdvisorManager manager;
	final HistoryEntry entry;
	
	HistoryUrlTask(HistoryChangeTask parentTask,
			SiteAdvisorManager manager,
			HistoryEntry entry)
	{
		this.parentTask = parentTask;
		this.manager = manager;
		this.entry = entry;
	}
	
	@Override
	public void run()
	{
		try
		{
			// Reaches the browser through parentTask.observer, so the parent task stays referenced
			// until this task runs.
			manager.onPageLoad(entry.url, parentTask.observer.browserInfo.componentName);

			if (DebugLog.isLoggable("HistoryObserver", Log.DEBUG))
			{
				Tracer.debug("History observer for: " +
						parentTask.observer.browserInfo.componentName.flattenToShortString() +
						" processing url: " + entry.url);
			}
		}
		catch (Exception e)
		{
			Tracer.error("History observer error in thread pool.", e);
		}
	}
}
