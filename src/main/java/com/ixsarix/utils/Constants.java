package com.ixsarix.utils;

/**
 * Declares no members. DialogID is defined as its own top-level enum.
 */
public class Constants {
	
}
