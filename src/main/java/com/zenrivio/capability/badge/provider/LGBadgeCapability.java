package com.zenrivio.capability.badge.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;

import com.zenrivio.capability.badge.Badge;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.inflater.Inflatable;

public class LGBadgeCapability implements Badge, Inflatable {

    private final Context context;
    private final boolean enabled;

    public LGBadgeCapability(final Context context, AttributeSet attrs) {
        this.context = context.getApplicationContext();
        // Enabled by manufacturer name alone, compared case-insensitively and fixed at
        // construction.
        this.enabled = Build.MANUFACTURER.equalsIgnoreCase("lge");
    }

    @Override
    public String getName() {
        return "mfe:badge";
    }

    @Override
    public void setBadge(String clsName, int badgeCount) {
        if (isEnabled()) {
            try {
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                // Package and class go in separate extras rather than as one component string.
                intent.putExtra("badge_count_package_name", context.getPackageName());
                intent.putExtra("badge_count_class_name", clsName);
                intent.putExtra("badge_count", badgeCount);
                context.sendBroadcast(intent);
            } catch (Exception ex) {
                // Exceptions are logged and swallowed so a failed update does not reach the
                // caller.
                DebugLog.warnWithThrowable("LGBadgeCapability", "setBadge()", ex);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
