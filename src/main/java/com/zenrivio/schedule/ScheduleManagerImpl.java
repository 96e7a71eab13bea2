/*
 * Keeps schedule tasks in memory and in the database, and fires each one when it falls due, using
 * one AlarmManager alarm for the earliest pending time. Due times are kept as milliseconds since
 * boot, and timeOffset, the wall-clock time of boot, converts between that and wall-clock time. An
 * alarm or a task change calls startFirer, which queues a FirerTask that runs fireDueTasks. That
 * pass rebases tasks if the clock or zone moved, marks due tasks executing, re-arms the alarm and
 * hands each task to its reminder. The reminder answers through PendingFire, and rescheduleTask
 * stores the next time.
 */
package com.zenrivio.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.framework.Framework;
import com.zenrivio.framework.StatefulBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

public class ScheduleManagerImpl extends StatefulBase implements ScheduleManager {
	private final ScheduledTaskStore store; 
	/**
	 * The same PendingIntent is used to arm and to cancel, so a new alarm replaces the earlier one
	 * and cancel matches it.
	 */
	private final PendingIntent alarmIntent;
	private final Map<String, ScheduleTask> tasks = new HashMap<String, ScheduleTask>();
	private final ThreadPoolExecutor executor = BackgroundExecutor.newThreadPool(1, "ScheduleManagerImpl");
	private final List<ScheduleTask> firingTasks = new ArrayList<ScheduleTask>();
	private final Context context;

	/**
	 * Wall-clock milliseconds at boot, currentTimeMillis minus elapsedRealtime, as of the last
	 * rebase or as loaded from the settings.
	 */
	private long timeOffset;
	private int timezoneOffset;
	/**
	 * Time since boot that the alarm is armed for, or Long.MAX_VALUE when none is armed.
	 */
	private long nextAlarmTime = Long.MAX_VALUE;
	
	public ScheduleManagerImpl(Context context) {
		this.context = context.getApplicationContext();
		store = new ScheduledTaskStore(this.context);
		alarmIntent = PendingIntent.getBroadcast(
			this.context,
			0,
			new Intent(this.context, ScheduleEventReceiver.class),
			PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Adds each non-executing task whose time since boot has reached utcOfNow to outTasks and
	 * marks it executing so later passes skip it. It returns the smallest time among the remaining
	 * non-executing tasks, or Long.MAX_VALUE if there are none.
	 */
	private final long collectDueTasks(
		final long utcOfNow,
		final Collection<ScheduleTask> outTasks) {
		long nextTime = Long.MAX_VALUE;

		
		for (final ScheduleTask task : tasks.values()) {
			if (!task.executing) {
				if (utcOfNow >= task.nextTriggerTime) {
					task.executing = true;

					outTasks.add(task);
				}
				else if (nextTime > task.nextTriggerTime) {
					nextTime = task.nextTriggerTime;
				}
			}
		}

		return nextTime;
	}

	private void startFirer() {
		final BlockingQueue<Runnable> queue = executor.getQueue();
		
		// Submits only when nothing is waiting in the executor queue, so repeated calls collapse
		// into one pending pass. A running pass is not in the queue, so one more pass can still
		// queue behind it.
		if (queue.isEmpty()) {
		    executor.submit(new FirerTask(this, context));
		}
	}

	private final void setAlarm(final long utcOfAlarm) {
		nextAlarmTime = utcOfAlarm;
		
		final AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// The time is time since boot, matching ELAPSED_REALTIME_WAKEUP. Long.MAX_VALUE means
		// nothing is pending, so the alarm is cancelled instead.
		if (Long.MAX_VALUE != nextAlarmTime) {
			mgr.set(
				AlarmManager.ELAPSED_REALTIME_WAKEUP,
				nextAlarmTime,
				alarmIntent);
			
			if (DebugLog.isLoggable(LOG_TAG, Log.DEBUG)) {
				DebugLog.debug(LOG_TAG, "set alarm to [" + (utcOfAlarm - SystemClock.elapsedRealtime()) + "] milliseonds later.");
			}
		}
		else {
			mgr.cancel(alarmIntent);
			
			DebugLog.debug(LOG_TAG, "Stopped alarm.");
		}
	}

	private final void rebaseTasks(
		long utcOfNow,
		long newTimeOffset,
		int newTimezoneOffset) {
		timeOffset = newTimeOffset;
		timezoneOffset = newTimezoneOffset;
		
		// Zeros are stored while tasks are recomputed, so the real base and zone are stored only
		// once the loop has finished.
		ScheduleSettings.saveBootSettings(context, 0, 0);
		
		for (final ScheduleTask task : tasks.values()) {
			// Only changed tasks are written back. Executing tasks get the Long.MIN_VALUE marker,
			// and all other tasks lose any postponement.
			if (task.computeNextTriggerTime(context, utcOfNow, newTimeOffset)) {
				store.updateTime(task);
				
				if (DebugLog.isLoggable(LOG_TAG, Log.DEBUG)) {
					DebugLog.debug(LOG_TAG, "update: " + task);
				}
			}
		}
		
		ScheduleSettings.saveBootSettings(context, timeOffset, timezoneOffset);
	}
	
	private final void fireTask(
		final ScheduleTask task,
		final long utcOfNow) {
		if (DebugLog.isLoggable(LOG_TAG, Log.DEBUG)) {
			DebugLog.debug(LOG_TAG, "fire: " + task);
		}
		
		task.fire(context, new PendingFire(this, task, utcOfNow));
	}
	
	final synchronized void rescheduleTask(
		final ScheduleTask task,
		final long utcOfNow,
		final Long reminderTimeOut) {
		// For example, a second onDone for the same firing finds executing already false, so
		// nothing changes.
		if (!task.executing || !tasks.containsValue(task)) {
			if (DebugLog.isLoggable(LOG_TAG, Log.DEBUG)) {
				DebugLog.debug(LOG_TAG, "invalid: " + task);
			}
			
			return;
		}
		
		final long utcOfBase = timeOffset;
		final long utcOfCurrent = SystemClock.elapsedRealtime() + utcOfBase;
		
		if (reminderTimeOut == null) {
			// utcOfNow is the fire time kept in PendingFire, so the next interval counts from the
			// firing and not from its completion.
			task.recordFire(context, utcOfCurrent, utcOfBase, utcOfNow);
		}
		else {
			task.postpone(context, utcOfCurrent, utcOfBase, reminderTimeOut);
		}
		
		store.updateTime(task);

        // A pass at the armed alarm already takes a later time into account, so only an earlier
        // time needs a new pass. With no alarm armed, any finite time is earlier than
        // Long.MAX_VALUE.
        if (task.nextTriggerTime < nextAlarmTime) {
            startFirer();
        }
        
		if (DebugLog.isLoggable(LOG_TAG, Log.DEBUG)) {
			DebugLog.debug(LOG_TAG, "finish: " + task);
		}
	}
	
	final void fireDueTasks() {
		Framework.getInstance(context).waitUntilInitialized();
		
		final long utcOfNow = System.currentTimeMillis(); 
		final long utcOfCurrent = SystemClock.elapsedRealtime();
		final long utcOfBase = utcOfNow - utcOfCurrent;
		final int tzOffset = TimeZone.getDefault().getOffset(utcOfNow);
		
		synchronized (this) {
			// Example: setting the clock forward five minutes raises utcOfBase by 300000 and
			// rebases every task, while a few milliseconds of jitter do not.
			if ((Math.abs(utcOfBase - timeOffset) > 1000)
				|| (tzOffset != timezoneOffset)) {
			    rebaseTasks(utcOfNow, utcOfBase, tzOffset);
			}

			// Due tasks are judged against time since boot, and the alarm is re-armed for the
			// earliest remaining task before any reminder runs.
			long nextTime = collectDueTasks(utcOfCurrent, firingTasks);
	        setAlarm(nextTime);	        
		}

		// sort the tasks
        Collections.sort(firingTasks, new TriggerTimeComparator());

        // fire it in turn
		for (final ScheduleTask task : firingTasks) {
			// Reminders run outside the lock, earliest due time first, and all tasks in one pass
			// share the same wall-clock fire time.
			fireTask(task, utcOfNow);
		}
		
		firingTasks.clear();
	}

	public synchronized void onAlarm(final Intent intent) {
        checkInitialized();
        
		startFirer();
	}
	
	@Override
	public synchronized void set2(
		final String uri,
		final ScheduleTrigger trigger,
		final ScheduleReminder reminder) {
		checkInitialized();
		
		final long utcOfNow = timeOffset + SystemClock.elapsedRealtime();
		ScheduleTask task = tasks.get(uri);
		
		// A new task counts its first interval from now; with an IntervalTrigger of 60000 it falls
		// due 60000 ms later. An existing task keeps its previous fire time and counts.
		if (task == null) {
			task = new ScheduleTask(uri,
			                        trigger, 
					                reminder, 
					                utcOfNow, // Set the previous to current as first fire
					                0L,       // Place holder 
					                0,
					                0);
			
			tasks.put(uri, task);
		}
		else {
		    task.trigger = trigger;
		    task.reminder = reminder;
		}

		// A task that is executing now gets Long.MIN_VALUE here and a real time when its reminder
		// reports back.
		task.computeNextTriggerTime(context, utcOfNow, timeOffset);
		store.save(task);
		
        if (task.nextTriggerTime < nextAlarmTime) {
            startFirer();
        }
        
		if (DebugLog.isLoggable(LOG_TAG, Log.DEBUG)) {
			DebugLog.debug(LOG_TAG, "set: " + task);
		}
	}

	@Override
	public String getName2() {
		// The key under which ScheduleEventReceiver and ScheduleManagerDelegate look up this
		// component.
		return "mfe.schedule";
	}
	
	@Override
	public synchronized void onInitialize() {
	    // The stored boot time may come from an earlier boot; the pass started below sees a
	    // difference above one second and rebases every task.
	    timeOffset = ScheduleSettings.getBootTime(context);
	    timezoneOffset = ScheduleSettings.getTimezoneOffset(context);
	   
	    store.load(tasks);
	    
        if (DebugLog.isLoggable(LOG_TAG, Log.DEBUG)) {
            DebugLog.debug(LOG_TAG, "Loaded: " + tasks);
        }

	    final long current = System.currentTimeMillis();
	    
	    for (final ScheduleTask task : tasks.values()) {
	        // Long.MIN_VALUE was stored while the task was executing. Since executing is false
	        // after loading, the time is recomputed here so the task does not count as due at
	        // once.
	        if (Long.MIN_VALUE == task.nextTriggerTime) {
    	        task.computeNextTriggerTime(context, current, timeOffset);
    	        
    	        store.updateTime(task);
    	        
                if (DebugLog.isLoggable(LOG_TAG, Log.DEBUG)) {
                    DebugLog.debug(LOG_TAG, "update (during initialization): " + task);
                }
	        }
	    }
	    
	    startFirer();
	    
		super.onInitialize();
	}
	
	private static final String LOG_TAG = "ScheduleManagerImpl";
}
