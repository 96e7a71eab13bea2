/*
 * Declares an empty final class with no members.
 */
package com.zenrivio.framework;

public final class FrameworkHelper {
}
