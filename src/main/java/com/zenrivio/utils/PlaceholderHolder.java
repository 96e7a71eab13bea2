/*
 * Empty package-private class with no fields or methods.
 */
package com.zenrivio.utils;

class PlaceholderHolder {
}
