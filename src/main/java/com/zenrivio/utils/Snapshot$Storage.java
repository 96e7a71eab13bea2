package com.zenrivio.utils;

/**
 * Two storage places; reordering changes any stored ordinal().
 */
public enum Snapshot$Storage {
	INTERNAL, EXTERNAL;
}
