package com.zenrivio.capability.badge;

import com.zenrivio.capability.Capability;

/**
 * A capability that shows a count on the application's launcher icon.
 */
public interface Badge extends Capability {
    /**
     * @param clsName class name of the launcher activity whose icon shows the count
     * @param badgeCount the count; 0 removes the badge
     */
    void setBadge(String clsName, int badgeCount);
}
