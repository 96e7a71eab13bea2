package com.zenrivio.capability.badge.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;

import com.zenrivio.capability.badge.Badge;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.inflater.Inflatable;

public class SonyBadgeCapability implements Badge, Inflatable {

    private final Context context;
    private final boolean enabled;

    public SonyBadgeCapability(final Context context, AttributeSet attrs) {
        this.context = context.getApplicationContext();
        // Enabled by manufacturer name alone, compared case-insensitively and fixed at
        // construction.
        this.enabled = Build.MANUFACTURER.equalsIgnoreCase("sony");
    }

    @Override
    public String getName() {
        return "mfe:badge";
    }

    @Override
    public void setBadge(String clsName, int badgeCount) {
        if (isEnabled()) {
            try {
                Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
                // A count of 0 hides the badge.
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", clsName);
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", badgeCount > 0);
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(badgeCount));
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception ex) {
                // Exceptions are logged and swallowed so a failed update does not reach the
                // caller.
                DebugLog.warnWithThrowable("SonyBadgeCapability", "setBadge()", ex);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
