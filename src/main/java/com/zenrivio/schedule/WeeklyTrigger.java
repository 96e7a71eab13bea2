package com.zenrivio.schedule;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * Fires every mWeeks weeks on a day of the week (Calendar.SUNDAY = 1 to Calendar.SATURDAY = 7)
 * at a local time of day, given in milliseconds after midnight.
 */
public class WeeklyTrigger implements ScheduleTrigger {
    /** serialVersionUID */
    private static final long serialVersionUID = -6009150870231538346L;

    protected final int mWeeks;
    protected final int mDayOfWeek;
    protected final long mTimeOfDay;

    public WeeklyTrigger(int weeks, int dayOfWeek, long timeOfDay) {
        mWeeks = weeks;
        mDayOfWeek = dayOfWeek;
        mTimeOfDay = timeOfDay;
    }

    @Override
    public long getNextTriggerTime(Context context, long utcOfNow, long utcLastFire) {
        // A clock set back before the last fire counts from now.
        long next = DailyTrigger.nextTimeOfDay(Math.min(utcOfNow, utcLastFire), mTimeOfDay);
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(next);
        // Days out of 1..7 wrap around the week.
        final int day = ((mDayOfWeek - 1) % 7 + 7) % 7 + 1;
        while (cal.get(Calendar.DAY_OF_WEEK) != day) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        return cal.getTimeInMillis() + (Math.max(mWeeks, 1) - 1) * DateUtils.WEEK_IN_MILLIS;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(128);

        sb.append("WeeklyTrigger { ");
        sb.append("mWeeks = ").append(mWeeks);
        sb.append(", mDayOfWeek = ").append(mDayOfWeek);
        sb.append(", mTimeOfDay = ").append(mTimeOfDay);
        sb.append(" }");

        return sb.toString();
    }
}
