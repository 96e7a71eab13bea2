package com.zenrivio.command;

import com.zenrivio.inflater.Inflatable;

/**
 * Represents an object that will manage the lifecycle of the underlying command processing infrastructure
 */
public interface CommandService extends Inflatable {
    /**
     * CommandManager calls start on initialize and stop on low memory.
     */
    public void start();

    public void stop();
}
