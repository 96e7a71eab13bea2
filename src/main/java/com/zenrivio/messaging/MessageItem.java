package com.zenrivio.messaging;

/**
 * Marker type. addItem receives it only through objects that are also Inflatable.
 */
public interface MessageItem {
	
}
