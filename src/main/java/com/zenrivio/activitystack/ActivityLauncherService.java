/*
 * Started service that takes a packed intent and a force flag from its start intent, passes them
 * to whichever ActivityStack implementation the framework provides, and then stops itself.
 */
package com.zenrivio.activitystack;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zenrivio.debug.DebugLog;

public class ActivityLauncherService extends Service {
    private static final String TAG = "ActivityLauncherService";

    private static final String KEY_INTENT = "als:pack_intent";
    private static final String KEY_FORCE_ACTIVITY = "als:force_activity";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
            DebugLog.debug(TAG, "onStartCommand(" + intent + ", " + flags + ", "
                    + startId + ")");
        }
        try {
            Intent packedIntent = (Intent) intent.getParcelableExtra(KEY_INTENT);
            // Without a packed intent nothing is launched, but the service still stops below.
            if (packedIntent != null) {
                ActivityStack activityStack = new ActivityStackDelegate(this);
                boolean forceActivity = intent.getBooleanExtra(KEY_FORCE_ACTIVITY, false);
                activityStack.startActivity(packedIntent, forceActivity);
            }
        } catch (Exception e) {
            DebugLog.debugWithThrowable(TAG, "onStartCommand()", e);
        }
        // stopSelf(startId) stops only when no newer start request is pending, and
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
