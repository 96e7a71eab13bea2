package com.zenrivio.advisory.topappmonitor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenrivio.advisory.advice.AdvicePopupController;
import com.zenrivio.advisory.advice.Triggers;
import com.zenrivio.advisory.application.AppExitManager;
import com.zenrivio.advisory.application.AppExitManagerDelegate;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.monitor.TopAppCallback;
import com.zenrivio.monitor.TopAppInfo;

/**
 * Watches the foreground app while it runs. When another app comes to the front, the one that
 * left is reported to AppExitManager and the new one gets its app-launch advice.
 */
public class TopAppMonitorService extends Service implements TopAppCallback {

    private static final String TAG = "TopAppMonitorService";

    private String currentPackage;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppExitManager.getInstance(getApplicationContext())
                .setListener(new AppExitManagerDelegate(getApplicationContext()));
        TopAppMonitorManager manager = TopAppMonitorManager.getInstance(getApplicationContext());
        manager.addListener(this);
        manager.startMonitoring();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        TopAppMonitorManager.getInstance(getApplicationContext()).stopMonitoring(this);
        super.onDestroy();
    }

    @Override
    public boolean onTopAppChanged(TopAppInfo info) {
        String packageName = info == null ? null : info.packageName;
        if (packageName == null || packageName.equals(currentPackage)) {
            return false;
        }
        DebugLog.debug(TAG, "Top app changed: " + currentPackage + " -> " + packageName);
        String previous = currentPackage;
        currentPackage = packageName;
        if (previous != null && !previous.equals(getPackageName())) {
            AppExitManager.getInstance(getApplicationContext()).notifyAppExited(previous);
        }
        if (!packageName.equals(getPackageName())) {
            AdvicePopupController.getInstance(getApplicationContext())
                    .showAdvice(packageName, Triggers.TRIGGER_TYPE_APPLICATION_LAUNCH);
        }
        return false;
    }
}
