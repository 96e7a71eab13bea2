/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenrivio.attributes;

class EmptyHolder {
}
