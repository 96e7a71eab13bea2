/*
 * Two fixed integer ids, named for compressed strings and for string overrides.
 */
package com.zenrivio.plugin;

public final class StringIds {
    public static final int compressed_strings = 2131099649;
    public static final int string_overrides = 2131099656;
}
