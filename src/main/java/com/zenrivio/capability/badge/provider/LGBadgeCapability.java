package com.zenrivio.capability.badge.provider;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

/**
 * The badge for LG's launcher, which takes the same broadcast as {@link SamsungBadgeCapability}.
 */
public class LGBadgeCapability extends SamsungBadgeCapability {

    private final boolean enabled;

    public LGBadgeCapability(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Enabled by manufacturer name alone, compared case-insensitively and fixed at
        // construction.
        this.enabled = Build.MANUFACTURER.equalsIgnoreCase("lge");
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
