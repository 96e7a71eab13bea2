/*
 * Package-private class with no members beyond a no-argument constructor.
 */
package com.zenrivio.utils;

class EmptyMarker {
    EmptyMarker() {
    }
}
