/*
 * Service that, once created, watches the foreground app through TopAppMonitorManager with a
 * TopAppListener bound to itself. Each start command stores the permissions extra, which that
 * listener later forwards, and shows a long custom toast at the bottom of the screen. A null
 * intent stops the monitoring and the service.
 */
package com.zenrivio.advisory.intelligentpermission;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.topappmonitor.TopAppMonitorManager;
import com.zenrivio.monitor.TopAppCallback;

/**
 * PermissionSetting widget service.
 */

public class SettingWidgetService extends Service {

    TopAppMonitorManager topAppMonitor;
    /**
     * Built in a field initializer, so the same listener instance is both added to the monitor and
     * later passed to stopMonitoring.
     */
    TopAppCallback topAppListener = new TopAppListener(this);

    String permissions;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        topAppMonitor = TopAppMonitorManager.getInstance(getApplicationContext());
        topAppMonitor.addListener(topAppListener);
        topAppMonitor.startMonitoring();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            topAppMonitor.stopMonitoring(topAppListener);
            stopSelf();
            return START_NOT_STICKY;
        }
        permissions = intent.getStringExtra("permissions");
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View av = inflater.inflate(R.layout.permission_toast, null);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setView(av);
        toast.show();
        return super.onStartCommand(intent, flags, startId);
    }
}
