/*
 * Trampoline activity: wrapIntent packs a target intent into an extra of an intent aimed at this
 * class, and onCreate unpacks it, starts it from this activity and finishes at once.
 * ActivityStackManagerImpl uses it when forceActivity is set and no main task exists, so the
 * target is started from an activity rather than from the application context.
 */
package com.zenrivio.activitystack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenrivio.debug.DebugLog;

public class ActivityLauncherActivity extends Activity {
    private static final String TAG = "ActivityLauncherActivity";

    private static final String KEY_INTENT = "ala:pack_intent";

    static final Intent wrapIntent(Context context, Intent intent) {
        Intent newIntent = new Intent(context, ActivityLauncherActivity.class);
        newIntent.putExtra(KEY_INTENT, intent);
        return newIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
            DebugLog.debug(TAG, "onCreate(" + intent.toString() + ")");
        }
        Intent packedIntent = (Intent) intent.getParcelableExtra(KEY_INTENT);
        if (packedIntent != null) {
            try {
                startActivity(packedIntent);
            } catch (Exception e) {
                DebugLog.warnWithThrowable(TAG, "onCreate()", e);
            }
        }
        // Runs whether or not an intent was packed or its start failed, so this activity never
        // stays on screen.
        finish();
    }
}
