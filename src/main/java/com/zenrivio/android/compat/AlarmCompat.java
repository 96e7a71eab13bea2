package com.zenrivio.android.compat;

import android.app.AlarmManager;
import android.app.PendingIntent;

/**
 * Repeating alarms across platform versions.
 */
public final class AlarmCompat {

    private AlarmCompat() {
    }

    /**
     * Schedules a repeating alarm; from KitKat on the platform delivers it inexactly.
     */
    public static void setRepeating(AlarmManager manager, int type, long triggerAtMillis,
            long intervalMillis, PendingIntent operation) {
        manager.setRepeating(type, triggerAtMillis, intervalMillis, operation);
    }
}
