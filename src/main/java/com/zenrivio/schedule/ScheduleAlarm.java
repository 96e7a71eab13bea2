package com.zenrivio.schedule;

/**
 * Handed to {@link ScheduleReminder#fire}; the reminder must end each fire with one of these
 * calls.
 */
public interface ScheduleAlarm {
    /**
     * The fire is done; the trigger computes the next one.
     */
    void onDone();

    /**
     * The fire could not be done now; it is retried after the given milliseconds.
     */
    void onPostponed(long reminderTimeOut);
}
