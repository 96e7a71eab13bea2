/*
 * Add and remove return the element count after the call, not a success flag.
 */
package com.zenrivio.executor;

import java.util.Collection;

public interface CountedCollection<T> {

	public int add(final T item);

	public int size();

	public int remove(Object item);

	public Collection<T> asCollection();

	public boolean contains(Object item);
}
