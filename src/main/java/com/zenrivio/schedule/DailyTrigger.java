package com.zenrivio.schedule;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * Fires every mDays days at a local time of day, given in milliseconds after midnight.
 */
public class DailyTrigger implements ScheduleTrigger {
    /** serialVersionUID */
    private static final long serialVersionUID = 4718893104582713365L;

    protected final int mDays;
    protected final long mTimeOfDay;

    /**
     * @param days number of days between fires
     * @param timeOfDay milliseconds after local midnight
     */
    public DailyTrigger(int days, long timeOfDay) {
        mDays = days;
        mTimeOfDay = timeOfDay;
    }

    /**
     * Returns the first local time of day strictly after utcBase.
     */
    static long nextTimeOfDay(long utcBase, long timeOfDay) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(utcBase);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.MILLISECOND, (int) timeOfDay);
        while (cal.getTimeInMillis() <= utcBase) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        return cal.getTimeInMillis();
    }

    @Override
    public long getNextTriggerTime(Context context, long utcOfNow, long utcLastFire) {
        // A clock set back before the last fire counts from now.
        final long base = Math.min(utcOfNow, utcLastFire);
        return nextTimeOfDay(base, mTimeOfDay) + (Math.max(mDays, 1) - 1) * DateUtils.DAY_IN_MILLIS;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(128);

        sb.append("DailyTrigger { ");
        sb.append("mDays = ").append(mDays);
        sb.append(", mTimeOfDay = ").append(mTimeOfDay);
        sb.append(" }");

        return sb.toString();
    }
}
