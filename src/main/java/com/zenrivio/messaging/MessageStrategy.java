package com.zenrivio.messaging;

import com.zenrivio.inflater.Inflatable;

/**
 * Marker type. addItem2 keeps only the most recently added one.
 */
public interface MessageStrategy extends Inflatable {

}
