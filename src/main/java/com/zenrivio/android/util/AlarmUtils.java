package com.zenrivio.android.util;

import android.app.AlarmManager;
import android.app.PendingIntent;

import com.zenrivio.android.compat.AlarmCompat;

/**
 * Alarm scheduling for the SiteAdvisor part.
 */
public final class AlarmUtils {

    private AlarmUtils() {
    }

    public static void setRepeating(AlarmManager manager, int type, long triggerAtMillis,
            long intervalMillis, PendingIntent operation) {
        AlarmCompat.setRepeating(manager, type, triggerAtMillis, intervalMillis, operation);
    }
}
