package com.zenrivio.schedule;

import java.util.Comparator;

final class TriggerTimeComparator implements Comparator<ScheduleTask> {

    /**
     * Compare by next trigger time
     * 
     * @param task1 the first item to compare
     * @param task2 the second item to compare
     */
	public int compareByTime(ScheduleTask task1, ScheduleTask task2) {
        // Uses explicit comparisons instead of subtraction, which would overflow with the
        // Long.MIN_VALUE and Long.MAX_VALUE sentinels.
        if (task1.nextTriggerTime < task2.nextTriggerTime) {
            return -1;
        }
        return (task1.nextTriggerTime > task2.nextTriggerTime) ? 1 : 0;
    }

	@Override
	public int compare(ScheduleTask object1, ScheduleTask object2) {
		return compareByTime(object1, object2);
	}

}
