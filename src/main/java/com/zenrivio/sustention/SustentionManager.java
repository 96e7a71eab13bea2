/*
 * Contract for acquiring, releasing and querying sustention locks, optionally backed by a wake
 * lock.
 */
package com.zenrivio.sustention;

public interface SustentionManager {
    boolean isLockHeld();
    SustentionLock acquireLock();
    SustentionLock acquireWakeLock(int levelAndFlags, long timeout, String tag);
    void releaseLock(SustentionLock lock);
}
