package com.zenrivio.inflater;

import android.content.Context;

/**
 * Inflater for {@link Inflatable} items without a default package.
 */
public class ComponentInflater extends Inflater<Inflatable,InflateGroup<Inflatable>> {
    /**
     * Without a default package, tag names are loaded as written, except the preset "group".
     */
    public ComponentInflater(Context context) {
        super(context);
    }
}
