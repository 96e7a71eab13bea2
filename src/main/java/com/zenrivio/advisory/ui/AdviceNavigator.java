package com.zenrivio.advisory.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Opens an advice's detail screen, and clears the advice's notification once it has been dealt
 * with.
 */
final class AdviceNavigator {

    private AdviceNavigator() {
    }

    /**
     * Starts ViewAdvice for the advice with the given id.
     */
    static void openAdvice(Context context, int adviceId) {
        Intent intent = new Intent(context, ViewAdvice.class);
        intent.putExtra("adviceId", adviceId);
        context.startActivity(intent);
    }

    /**
     * Called after an advice was read or removed: its notification (posted under the advice id)
     * is no longer needed. Safe to call off the UI thread.
     */
    static void navigate(Context context, int adviceId) {
        AdviceNotification.cancelNotification(context, adviceId);
    }
}
