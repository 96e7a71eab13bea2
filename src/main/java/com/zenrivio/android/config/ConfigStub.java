/*
 * Declares an empty, package-private class with no members.
 */
package com.zenrivio.android.config;

class ConfigStub {
}
