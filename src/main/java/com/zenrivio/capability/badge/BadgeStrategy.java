/*
 * Decides how badge updates and enabled checks apply to a collection of badges.
 */
package com.zenrivio.capability.badge;

import java.util.Collection;

public interface BadgeStrategy {
    void applyBadge(Collection<Badge> badges, String clsName, int badgeCount);
    boolean isAnyEnabled(Collection<Badge> badges);
}
