package com.zenrivio.utils;

import android.content.Context;

/**
 * Simple abstraction to represent a check for detecting if
 * a certain runtime feature is supported.
 */
public interface FeatureCheck {

  /**
   * Implementations here compute the answer once and return the cached value afterwards.
   */
  public boolean isSupported(Context ctx);
}
