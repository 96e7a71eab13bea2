/*
 * Group that accepts and discards every item; finish does nothing.
 */
package com.zenrivio.inflater;

public class EmptyGroupListener<T> implements InflateGroup<T> {
    @Override
    public void finish() {}

    @Override
    public void addItem2(T item) {}
}
