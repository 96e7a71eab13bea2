package com.zenrivio.inflater;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Optional factory consulted before reflective instantiation. Returning null
 * lets the inflater create the item itself.
 */

public interface ViewFactory<T> {
    /**
     * Return null to fall back to reflective creation from the tag name.
     */
    T createItem( final String name, Context context, AttributeSet attrs );
}
