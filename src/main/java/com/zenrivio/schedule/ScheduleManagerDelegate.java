package com.zenrivio.schedule;

import android.content.Context;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.Framework;

/**
 * A delegation to the default schedule manager implementation.
 */
public final class ScheduleManagerDelegate implements ScheduleManager {
    /**
     * The registered schedule manager implementation, or null if none was found.
     */
	private ScheduleManager delegate;
    
    /**
     * Constructs a schedule manager delegate.
     * 
     * @param context context
     */
    public ScheduleManagerDelegate(Context context) {
		// Throws ClassCastException if the registered component is not a ScheduleManager; a
		// missing one leaves delegate null.
		delegate = (ScheduleManager)Framework.getInstance(context).findComponent("mfe.schedule");
		
		if (delegate == null) {
			DebugLog.warn("ScheduleManagerDelegate", "Implementation not found.");
		}
    }
    
	@Override
	public void set2(String uri, ScheduleTrigger trigger, ScheduleReminder reminder) {
        // Without an implementation the call is dropped with a warning, so the task is never
        // scheduled.
        if (delegate != null) {
        	delegate.set2(uri, trigger, reminder);
        }
        else {
        	DebugLog.warn("ScheduleManagerDelegate", "set() do nothing.");
        }
	}
}
