/*
 * Foreground-app callback that works only on API 23 and up. It spots the system
 * ManagePermissionsActivity by a substring match on the top activity's name and opens
 * PermissionSettingActivity over it with the service's permissions extra. It then stops monitoring
 * and stops the service, so the switch happens at most once per service run.
 */
package com.zenrivio.advisory.intelligentpermission;

import android.content.Intent;
import android.os.Build;

import com.zenrivio.advisory.ui.PermissionSettingActivity;
import com.zenrivio.monitor.TopAppCallback;
import com.zenrivio.monitor.TopAppInfo;

/**
 * Permission dialog top app listener.
 */

class TopAppListener implements TopAppCallback {

    final SettingWidgetService service;

    TopAppListener(SettingWidgetService widgetService) {
        this.service = widgetService;
    }

    @Override
    public boolean onTopAppChanged(TopAppInfo info) {
        if(Build.VERSION.SDK_INT >= 23){
            if(info.taskInfo.topActivity.toString().contains("ManagePermissionsActivity")){
                Intent intent = new Intent(service.getApplicationContext(),PermissionSettingActivity.class);
                // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK
                // clears any existing task for that activity first.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("permissions",service.permissions);
                service.startActivity(intent);
                service.topAppMonitor.stopMonitoring(service.topAppListener);
                service.stopSelf();
            }
        }
        return false;
    }
}
