package com.zenrivio.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.StatefulBase;
import com.zenrivio.inflater.Inflatable;

import java.util.LinkedList;

/**
 * a class which maintains a group of items that become initialized at the same time
 *
 */
public class ComponentManagerImpl extends StatefulBase implements
        ComponentManager {

    /**
     * Kept in add order; onInitialize initializes them in that order.
     */
    private final LinkedList<ComponentItem> items = new LinkedList<ComponentItem>();
    
    /**
     * @param context context that owns this ComponentManager
     */
    public ComponentManagerImpl(Context context) {
        // Neither constructor keeps the context or the attributes.
        super();
    }

    /**
     * @param context context that owns this ComponentManager
     * @param attrs XML attributes describing the ComponentManager
     */
    public ComponentManagerImpl(Context context, AttributeSet attrs) {
        super();
    }

    public void addItem(Inflatable item) {
        if(item instanceof ComponentItem) {
            items.add((ComponentItem) item);
        }
        else if(DebugLog.isLoggable("ComponentManagerImpl", Log.WARN)) {
            // Items of other types are only logged, not kept.
            DebugLog.warn("ComponentManagerImpl", "addItem() doens't support " + item.getClass());
        }
    }

    @Override
    public void addItem2(Object item) {
        // A non-Inflatable argument fails here with ClassCastException.
        addItem((Inflatable) item);
    }
    
    @Override
    public void finish() {
    }

    @Override
    public String getName2() {
        return "mfe.component";
    }

    @Override
    public void onInitialize() {
        for(ComponentItem item : items) {
            // A failing item is logged and skipped so the rest still initialize. Errors are caught
            // as well.
            try {
                item.initialize();
            }
            catch (Throwable t) {
                if(DebugLog.isLoggable("ComponentManagerImpl", Log.WARN)) {
                    DebugLog.warnWithThrowable("ComponentManagerImpl", item.getClass() + " initialize failed", t);
                }
            }
        }
        // Base initialization runs only after every item has been tried.
        super.onInitialize();
    }

}
