/*
 * Trigger whose next time is a fixed mInterval milliseconds of wall-clock time after the previous
 * fire, with a correction for a clock that has been set back.
 */
package com.zenrivio.schedule;

import android.content.Context;
import android.text.format.DateUtils;

public class IntervalTrigger implements ScheduleTrigger {
    /** serialVersionUID */
    private static final long serialVersionUID = 5391753290967079224L;

    /**
     * Window in which a slot that the set-back clock has already passed still fires at once
     * instead of being skipped.
     */
    public static final long OVERDUE_ALLOWANCE = DateUtils.SECOND_IN_MILLIS * 15; 

    protected final long mInterval;

    /**
     * Constructs a new interval trigger of the specified interval.
     */
    public IntervalTrigger(long interval) {
        mInterval = interval;
    }

    public long getInterval() {
        return mInterval;
    }

    @Override
    public long getNextTriggerTime(Context context, long utcOfNow, long utcLastFire) {
        if (utcOfNow < utcLastFire) {
            // System time was set back
            long num = ((utcLastFire - utcOfNow) / mInterval) + 1;
            // Moves the last fire back by whole intervals, so it lands from one interval to one
            // millisecond before now. Example with interval 60000 and now 1000000: last 1130000
            // gives num 3 and slot 950000, which is 50000 ms old, so 1010000 is returned. Last
            // 1170000 gives slot 990000, only 10000 ms old, so it is returned and is already due.
            utcLastFire -= num * mInterval;

            if ((utcOfNow - utcLastFire) < OVERDUE_ALLOWANCE) {
                return utcLastFire;
            }
        }
            
        return utcLastFire + mInterval;
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(128);
        
        sb.append("IntervalTrigger { ");
        sb.append("mInterval = ").append(mInterval);
        sb.append(" }");
        
        return sb.toString();
    }
}
