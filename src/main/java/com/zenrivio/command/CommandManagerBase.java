/*
 * Base for command managers; it keeps one static volatile reference shared by every subclass,
 * which clearInstance sets back to null.
 */
package com.zenrivio.command;

import com.zenrivio.framework.StatefulBase;
import com.zenrivio.inflater.InflateGroup;
import com.zenrivio.inflater.Inflatable;

public abstract class CommandManagerBase extends StatefulBase implements
        InflateGroup<Inflatable> {

    private static volatile CommandManagerBase instance = null;
    
    protected final static void clearInstance() {
        instance = null;
    }

}
