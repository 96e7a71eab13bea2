/*
 * Receives each inflated child through addItem2, then finish after its last child.
 */
package com.zenrivio.inflater;

public interface InflateGroup<T>{
    void addItem2( T item );
    void finish();
}
