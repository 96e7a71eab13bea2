/*
 * Declares an empty, final class with no members.
 */
package com.zenrivio.dynamicbranding;

public final class BrandingDefaults {
}
