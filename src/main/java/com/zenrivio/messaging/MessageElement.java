package com.zenrivio.messaging;

import com.zenrivio.inflater.Inflatable;

/**
 * Marker type. addItem2 collects these into the elements collection.
 */
public interface MessageElement extends Inflatable {

}
