package com.zenrivio.schedule;

/**
 * Trigger and reminder are serialized into the task database; a failed save is only logged, and
 * the task stays in memory.
 */
public interface ScheduleManager {
    /**
     * Add the schedule task to scheduling manager.<br>
     * If a task with the same uri already exists, its trigger and reminder are replaced<br>
     * and its next trigger time is re-calculated.<br>
     * 
     * @param uri unique id of the schedule task
     * @param trigger schedule trigger
     * @param reminder the interface for set reminder of the schedule task   
     */
    void set2(String uri, ScheduleTrigger trigger, ScheduleReminder reminder);
}
