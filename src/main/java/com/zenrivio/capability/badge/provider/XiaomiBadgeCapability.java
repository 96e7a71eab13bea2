package com.zenrivio.capability.badge.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;

import com.zenrivio.capability.badge.Badge;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.inflater.Inflatable;

public class XiaomiBadgeCapability implements Badge, Inflatable {

    private final Context context;
    private final boolean enabled;

    public XiaomiBadgeCapability(final Context context, AttributeSet attrs) {
        this.context = context.getApplicationContext();
        // Enabled by manufacturer name alone, compared case-insensitively and fixed at
        // construction.
        this.enabled = Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
    }

    @Override
    public String getName() {
        return "mfe:badge";
    }

    @Override
    public void setBadge(String clsName, int badgeCount) {
        if (isEnabled()) {
            try {
                Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
                // The component goes as "package/class"; an empty text removes the badge.
                intent.putExtra("android.intent.extra.update_application_component_name",
                        context.getPackageName() + "/" + clsName);
                intent.putExtra("android.intent.extra.update_application_message_text",
                        badgeCount > 0 ? String.valueOf(badgeCount) : "");
                context.sendBroadcast(intent);
            } catch (Exception ex) {
                // Exceptions are logged and swallowed so a failed update does not reach the
                // caller.
                DebugLog.warnWithThrowable("XiaomiBadgeCapability", "setBadge()", ex);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
