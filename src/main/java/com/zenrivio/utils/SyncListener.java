package com.zenrivio.utils;

/**
 * Common listener for synchronized observers.
 */
public interface SyncListener {

  /**
   * This callback will be invoked when a change will occur in the object
   * being observed.
   */
  public void onChange();

}
