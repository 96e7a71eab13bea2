/*
 * Composite badge that passes badge updates and enabled checks on to its child badges through a
 * replaceable strategy. Children arrive through addItem2: badges are collected, a strategy item
 * replaces the current strategy, and anything else is only logged.
 */
package com.zenrivio.capability.badge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.SortedCollection;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflateGroup;

public class BadgeCapabilityImpl implements Badge, Inflatable, InflateGroup<Inflatable> {

    private final SortedCollection<Badge> badges = new SortedCollection<>();
    /**
     * The package's default strategy applies until a strategy item is added. After that, the last
     * strategy item added wins.
     */
    private BadgeStrategy strategy = new DefaultBadgeStrategy();

    public BadgeCapabilityImpl(Context context, AttributeSet attrs) {
        // empty
    }

    @Override
    public String getName() {
        return "mfe:badge";
    }

    @Override
    public void addItem2(Inflatable item) {
        if (item instanceof Badge) {
            badges.add((Badge) item);
        } else if (item instanceof BadgeStrategy) {
            strategy = (BadgeStrategy) item;
        } else {
            if (DebugLog.isLoggable("BadgeCapabilityImpl", Log.WARN)) {
                DebugLog.warn("BadgeCapabilityImpl", "addItem() doens't support " +
                        item.getClass());
            }
        }
    }

    @Override
    public void setBadge(String clsName, int badgeCount) {
        // Hands the collected badges to the strategy. With the default strategy, every child
        // receives the same class name and count.
        strategy.applyBadge(badges.asCollection(), clsName, badgeCount);
    }

    @Override
    public boolean isEnabled() {
        return strategy.isAnyEnabled(badges.asCollection());
    }

    @Override
    public void finish() {
        //empty
    }
};
