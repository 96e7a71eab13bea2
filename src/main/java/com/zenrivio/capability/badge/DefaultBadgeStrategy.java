/*
 * Default badge rule: send each update to every badge, and treat the group as enabled when any one
 * badge is.
 */
package com.zenrivio.capability.badge;

import java.util.Collection;

final class DefaultBadgeStrategy implements BadgeStrategy {

    @Override
    public void applyBadge(Collection<Badge> badges, String clsName, int badgeCount) {
        for (Badge badge : badges) {
            // Called on disabled badges too, because no enabled check is made here.
            badge.setBadge(clsName, badgeCount);
        }
    }

    @Override
    public boolean isAnyEnabled(Collection<Badge> badges) {
        boolean enabled = false;
        for (Badge badge : badges) {
            if (badge.isEnabled()) {
                enabled = true;
                break;
            }
        }
        return enabled;
    }
}
