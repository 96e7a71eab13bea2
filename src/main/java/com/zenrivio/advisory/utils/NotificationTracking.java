package com.zenrivio.advisory.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.enums.NotificationChannel;

import elmetor.analytics.api.facade.Analytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Analytics helpers shared by the advice screens and the search screen.
 */
public final class NotificationTracking {
    private static final String PREFS = "notification_tracking";
    private static final String KEY_SEARCH_REPORT_DAY = "search_report_day";

    private NotificationTracking() {
    }

    /**
     * The analytics category for events of a screen opened from the given channel (a
     * NotificationChannel name), or null when the screen was not opened from a channel; such
     * events are not tracked.
     */
    public static String getDefaultCategory(String caller) {
        if (NotificationChannel.SystemNotification.name().equals(caller)) {
            return AppConstants.EVENT_TRACKING.SYS_NOTIF_UI_LOAD.category;
        } else if (NotificationChannel.CloseDialogue.name().equals(caller)) {
            return AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_LOAD.category;
        } else if (NotificationChannel.Overlay.name().equals(caller)) {
            return NotificationChannel.Overlay.name();
        }
        return null;
    }

    /**
     * Once per calendar day, reports how many searches the search history holds.
     */
    public static void reportDailySearchCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(prefs.getString(KEY_SEARCH_REPORT_DAY, null))) {
            return;
        }
        prefs.edit().putString(KEY_SEARCH_REPORT_DAY, today).apply();
        int count = AdviceDatabase.getInstance(context).getSearchHistory().size();
        Analytics.createTrackerById("SECURE_SEARCH_DAILY_COUNT")
                .setCategory(AppConstants.EVENT_TRACKING.SECURE_SEARCH_OPEN.category)
                .setAction("Daily Search Count")
                .setLabel(String.valueOf(count))
                .setValue(0).send();
    }

    /**
     * Escapes each underscore with a backslash, so a value can follow an underscore separator in
     * a label. A null value gives an empty string.
     */
    public static String escapeUnderscores(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("_", "\\_");
    }
}
