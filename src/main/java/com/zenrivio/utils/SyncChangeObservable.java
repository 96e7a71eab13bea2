/*
 * Keeps observers in a counted collection and calls onChange on each one when dispatchChange runs;
 * T limits which listener subtype can register or unregister.
 */
package com.zenrivio.utils;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.CountedCollection;
import com.zenrivio.executor.SortedCollection;

import java.util.Collection;

/**
 * Helper class to allow dispatching changes to listeners.
 *
 * T must be SyncListener or extend it.
 */
public class SyncChangeObservable<T extends SyncListener> {
  private final CountedCollection<SyncListener> observers =
    new SortedCollection<SyncListener>();
  
  public void dispatchChange() {
    final Collection<SyncListener> persisted = 
      this.observers.asCollection();
    for (final SyncListener observer : persisted) {
      // A failing observer is logged and skipped, so the rest still receive the change.
      try {
      	observer.onChange();
      } catch (final Exception e) {
        DebugLog.warnWithThrowable(SyncChangeObservable.class.getSimpleName(), 
                            "dispatchChange()", e);
      }
    }
  }
  
  public void registerObserver(final T listener) {
    this.observers.add(listener);
  }
  
  public void unregisterObserver(final T listener) {
    this.observers.remove(listener);
  }
}
