/*
 * Collects command items and at most one command service handed to it through inflation, and ties
 * the service to this manager's lifecycle: onInitialize starts it and onLowMemory stops it, each
 * before the base class step runs.
 */
package com.zenrivio.command;

import android.content.Context;

import com.zenrivio.inflater.Inflatable;

import java.util.LinkedList;

public class CommandManager extends CommandManagerBase {

    private final LinkedList<CommandItem> commands = new LinkedList<CommandItem>();
    private CommandService service = null;

    public CommandManager(Context context) {
        super();
        // Resets the static slot shared through CommandManagerBase each time a manager is
        // constructed.
        clearInstance();
    }

    @Override
    public void addItem2(Inflatable item) {
        if (item instanceof CommandItem) {
            commands.add((CommandItem) item);
        }
        else if (item instanceof CommandService) {
            if (null != service) {
                // A second CommandService is rejected, so the one service's start and stop stay
                // paired with this manager.
                throw new IllegalStateException(
                        "A CommandService has already been added to this CommandManager");
            }
            service = (CommandService) item;
        }
    }

    @Override
    public void onLowMemory() {
        if (null != service) {
            service.stop();
        }
        super.onLowMemory();
    }

    @Override
    public void finish() {
    }

    @Override
    public String getName2() {
        return "mfe.command";
    }

    @Override
    public void onInitialize() {
        if (null != service) {
            service.start();
        }
        super.onInitialize();
    }

}
