/*
 * Runs on the observer's notify executor after a history change. When a manager exists, it may
 * first start process monitoring. It then reads the newest run of history rows and hands each
 * fresh, non-empty URL to a HistoryUrlTask on the processing executor, moving the observer's
 * lastVisitTime forward as it goes. The cursor is closed in finally, including when an exception
 * is logged.
 */
package com.zenrivio.android.siteadvisor.service;

import android.database.Cursor;

import com.zenrivio.android.common.ProcessMonitorState;
import com.zenrivio.android.common.Tracer;

import java.util.ArrayList;

class HistoryChangeTask implements Runnable
{
	final ChromeHistoryObserver observer;
	
	HistoryChangeTask(ChromeHistoryObserver observer)
	{
		this.observer = observer;
	}
	
	@Override
	public void run()
	{
		Cursor cursor = null;
		try
		{
			// Only notify if service is running
			final SiteAdvisorManager manager = SiteAdvisorManager.getInstance();
			if (manager != null)
			{
				if (observer.isChrome())
				{
					// Start process monitoring if it's not already running
					if (ProcessMonitorState.isRunning() == false)
					{
						final SiteAdvisorService service = SiteAdvisorService.getInstance();

						if(service != null)
						{
							service.startMonitoring();
							ProcessMonitorState.setRunning(true);
						}
					}
				}

				cursor = observer.queryRecentHistory();

				if (cursor != null)
				{
					ArrayList<HistoryEntry> updateList = observer.readEntries(cursor);
					if (updateList != null)
					{
						for (HistoryEntry entry : updateList)
						{
							if ((entry.url != null) && (entry.url.length() > 0))
							{
								// Both limits apply. With lastVisitTime at 1000 and now at 20000,
								// an entry dated 9000 passes the first test but not 9000 > 10000,
								// so it is skipped; an entry dated 12000 passes both.
								if ((entry.date >= observer.lastVisitTime.get())
										&& (entry.date > (System.currentTimeMillis() -
												observer.recentWindowMillis)))
								{
									// For com.android.chrome, rows with zero visits are skipped
									// and do not move the cutoff.
									if (!observer.isChrome() || (entry.visits > 0))
									{
										observer.processingExecutor.execute(
												new HistoryUrlTask(this, manager, entry));
										long time = System.currentTimeMillis();
										// Clamped to the current time, so a row dated in the
										// future cannot push the cutoff past the present.
										observer.lastVisitTime.set((entry.date <= time)
												? entry.date : time);
									}
								}
							}
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			Tracer.error("Caught exception processing History onChange notification.", ex);
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}
}
