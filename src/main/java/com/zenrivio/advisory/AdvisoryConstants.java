/*
 * Declares an empty final class with no constants or other members.
 */
package com.zenrivio.advisory;

public final class AdvisoryConstants {
}
