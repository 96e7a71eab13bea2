/*
 * Declares a final class with no fields, methods or constructors of its own.
 */
package com.zenrivio.plugin;

public final class EmptyHolder {
}
