package com.zenrivio.command;

import com.zenrivio.inflater.Inflatable;

/**
 * Marker interface which describes an object that will be inflated by the command manager
 */
public interface CommandItem extends Inflatable {}
