/*
 * Badge provider that sets a launcher icon count by sending an HTC launcher broadcast. It is
 * enabled only when the app holds the HTC shortcut update permission. That permission is checked
 * once, at construction, and setBadge does nothing when it is missing.
 */
package com.zenrivio.capability.badge.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.AttributeSet;

import com.zenrivio.capability.badge.Badge;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.inflater.Inflatable;

public class HtcBadgeCapability implements Badge, Inflatable {

    private final Context context;
    private final boolean enabled;

    public HtcBadgeCapability(final Context context, AttributeSet attrs) {
        this.context = context.getApplicationContext();
        // Fixed for the object's lifetime, so this instance does not see a permission granted
        // later.
        this.enabled = (this.context.getPackageManager().checkPermission(
                "com.htc.launcher.permission.UPDATE_SHORTCUT", this.context.getPackageName())
                == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public String getName() {
        return "mfe:badge";
    }

    @Override
    public void setBadge(String clsName, int badgeCount) {
        if (isEnabled()) {
            try {
                Intent intent = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
                // The component is sent in short form: package com.example with class
                // com.example.Main becomes com.example/.Main.
                intent.putExtra("com.htc.launcher.extra.COMPONENT",
                        new ComponentName(context, clsName).flattenToShortString());
                intent.putExtra("com.htc.launcher.extra.COUNT", badgeCount);
                context.sendBroadcast(intent);
            } catch (Exception ex) {
                DebugLog.warnWithThrowable("HtcBadgeCapability", "setBadge()", ex);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
