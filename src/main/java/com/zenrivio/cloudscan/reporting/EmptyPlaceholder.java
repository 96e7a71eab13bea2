/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenrivio.cloudscan.reporting;

class EmptyPlaceholder {
}
