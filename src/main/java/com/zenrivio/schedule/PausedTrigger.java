package com.zenrivio.schedule;

import android.content.Context;

/**
 * Never fires: the task stays stored but stopped.
 */
public class PausedTrigger implements ScheduleTrigger {
    /** serialVersionUID */
    private static final long serialVersionUID = -2862475118840131512L;

    @Override
    public long getNextTriggerTime(Context context, long utcOfNow, long utcLastFire) {
        return Long.MAX_VALUE;
    }

    @Override
    public String toString() {
        return "PausedTrigger { }";
    }
}
