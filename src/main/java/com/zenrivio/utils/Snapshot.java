package com.zenrivio.utils;

/**
 * All state is static and shared by the whole process.
 */
public final class Snapshot {
	private static Snapshot instance = null;
	private static Object lock = new Object();
	private static boolean initialized = false;
}
