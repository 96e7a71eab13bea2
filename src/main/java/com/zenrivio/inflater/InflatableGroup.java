package com.zenrivio.inflater;

import android.content.Context;
import android.util.AttributeSet;

import java.util.LinkedList;

/**
 * Generic inflatable group that collects the items inflated into it.
 * Subclasses can react to each new item in {@link #onItemAdded(Object)}.
 */
public class InflatableGroup<T> implements Inflatable, InflateGroup<T> {
    protected final LinkedList<T> items = new LinkedList<T>();
        
    public InflatableGroup(Context context, AttributeSet atts) {
        // Constructor signature required by the inflater's reflective lookup
    }

    /**
     * Hook run after each item is appended to items; does nothing here, so subclasses override it
     * to react.
     */
    public void onItemAdded(T item) {
        
    }
    
    @Override
    public void addItem2(T item) {
        // The item is stored before the hook runs, so onItemAdded already sees it in items.
        items.add(item);
        
        onItemAdded(item);
    }
    
    @Override
    public void finish() {
        
    }
}
