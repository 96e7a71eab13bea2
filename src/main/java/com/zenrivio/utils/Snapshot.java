/*
 * Class with static fields and two enums naming camera facing and storage location.
 */
package com.zenrivio.utils;

public final class Snapshot {
	private static Snapshot instance = null;
	private static Object lock = new Object();
	private static boolean initialized = false;

	public enum CameraFacing {
		FRONT, BACK;
	}

	public enum Storage {
		INTERNAL, EXTERNAL;
	}
}
