/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ixsarix.utils;

public class MyAccountUtils {
	
}
