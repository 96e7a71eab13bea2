/*
 * Holds a shared zero-length String array for callers to reuse.
 */
package com.zenrivio.utils;

public final class StringConstants {

  public static final String[] EMPTY_STRINGS = new String[0];
}
