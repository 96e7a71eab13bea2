/*
 * Callback that performs a task's reminder and reports its outcome to the given ScheduleAlarm.
 */
package com.zenrivio.schedule;

import android.content.Context;

import java.io.Serializable;

public interface ScheduleReminder extends Serializable {
    void fire(final Context context, int postponedCount, ScheduleAlarm listener);
}
