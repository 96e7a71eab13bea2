/*
 * Base for report scheduling: turns the stored send interval, weekday and time of day into a
 * schedule trigger and registers it, and decides whether the current network permits an upload.
 * Settings come from the shared settings provider for the application context. When no send time
 * is stored, one is picked at random and written back with setSendTime.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.schedule.DailyTrigger;
import com.zenrivio.schedule.PausedTrigger;
import com.zenrivio.schedule.ScheduleManagerDelegate;
import com.zenrivio.schedule.ScheduleTrigger;
import com.zenrivio.schedule.WeeklyTrigger;

import java.util.Random;

abstract class CloudReportScheduler
{
	protected Context			context					= null;
	protected SettingsAccessor settings   = null;
	protected Object      lock       = new Object();

    CloudReportScheduler(Context context) {
    	this.context = context.getApplicationContext();
    	this.settings = CloudScanSettingsProvider.getInstance(this.context);
    }

    private ScheduleTrigger createTrigger()
    {
		int schedule = this.settings.getSendInterval(1);
		int day = this.settings.getSendDay(2);
		long duration = this.settings.getSendTime(-1L);

		if (duration == -1)
		{
			duration = randomDelay();
			this.settings.setSendTime(duration);
		}

		ScheduleTrigger trigger = null;
		// Interval 1 gives a daily trigger and 2 a weekly one on day + 1, so stored day 2 becomes
		// 3; any other value pauses reporting. The send time is in seconds and is scaled to
		// milliseconds, so 7200 becomes 7200000.
		switch (schedule)
		{
		  case 1:
			trigger = new DailyTrigger(1, duration * 1000L);
			break;
		  case 2:
			trigger = new WeeklyTrigger(1, day + 1, duration * 1000L);
			break;
		  default:
			trigger = new PausedTrigger();
			break;
		}

		return trigger;
    }

    private long randomDelay()
	{
		// 默认时间区间:[2小时~6小时]
    	long halfDay = settings.getSendTimeStart(7200L);
    	long nextDay = settings.getSendTimeEnd(21601L);
		Random rand = new Random();
		// With the defaults 7200 and 21601 the bound is 14401, so the result falls between 7200
		// and 21600 seconds. The end must exceed the start, because nextInt rejects a bound of
		// zero or less.
		int diff = rand.nextInt((int) (nextDay - halfDay));
		return (halfDay + diff);
	}

    /**
     * 24小时之内，选择一个随机时间进行初始设置，后进行周期性设置，
     * 周期长短按周期变量（天或周）以及执行天进行。
     */
    protected void scheduleReport()
    {
		ScheduleTrigger trigger = createTrigger();
		ScheduleManagerDelegate scm = new ScheduleManagerDelegate(context);
		scm.set2("mfe.schedule.cloud.report", trigger, new InfectionReportReminder());
		
		if (DebugLog.isLoggable("CloudReportManager", Log.DEBUG))
			DebugLog.debug("CloudReportManager", "schedule: " + trigger);
    }
    
    /**
     * 返回当前设置是否要求仅WIFI上传
     * @return true(仅WIFI上传) false(其它)
     */
	protected boolean isWifiOnly()
	{
		return this.settings.isWifiOnlyEnabled(true);
	}
	
	/**
	 * 判断当前是否允许进行上传操作
	 * @return true(允许) false(不允许)
	 */
	protected boolean isNetworkAllowed()
    {
    	boolean allowed = false;
        if (context != null)
        {
        	ConnectivityManager connMan = (ConnectivityManager)context.getSystemService(
        			Context.CONNECTIVITY_SERVICE);

        	NetworkInfo info = connMan.getActiveNetworkInfo();
        	// Allowed only when a network is connected; with the wifi-only setting, which defaults
        	// to true, that network must also be Wi-Fi.
        	if (info != null && info.isConnected())
        	{
            	if (isWifiOnly())
                    allowed = (info.getType() == ConnectivityManager.TYPE_WIFI);
                else allowed = true;
        	}
        }

        return allowed;
    }
}
