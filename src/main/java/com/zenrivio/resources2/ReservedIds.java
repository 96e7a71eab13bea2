/*
 * Declares a final class with no fields or methods; it holds no identifiers.
 */
package com.zenrivio.resources2;

public final class ReservedIds {
}
