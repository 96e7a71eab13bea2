package com.zenrivio.utils;

/**
 * Two camera sides; reordering changes any stored ordinal().
 */
public enum Snapshot$CameraFacing {
	FRONT, BACK;
}
