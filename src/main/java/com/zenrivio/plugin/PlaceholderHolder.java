/*
 * Declares an empty package-private class with no members.
 */
package com.zenrivio.plugin;

class PlaceholderHolder {}
