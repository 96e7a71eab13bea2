package com.zenrivio.schedule;

import android.content.Context;

import java.io.Serializable;

/**
 * Decides when a scheduled task fires next. Stored serialized in the schedule database.
 */
public interface ScheduleTrigger extends Serializable {
    /**
     * @param utcOfNow current wall-clock time in milliseconds
     * @param utcLastFire wall-clock time of the previous fire (the scheduling time before the first)
     * @return the wall-clock time of the next fire, or Long.MAX_VALUE to stop the task
     */
    long getNextTriggerTime(Context context, long utcOfNow, long utcLastFire);
}
