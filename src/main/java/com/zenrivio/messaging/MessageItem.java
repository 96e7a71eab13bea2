package com.zenrivio.messaging;

/**
 * Marker type. addItem2 receives it only through objects that are also Inflatable.
 */
public interface MessageItem {
	
}
