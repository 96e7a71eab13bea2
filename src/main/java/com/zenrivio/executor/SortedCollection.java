/*
 * Thread-safe, duplicate-free list kept sorted by an optional comparator, with a cached read-only
 * copy for readers; every method that changes the list drops the cache.
 */
package com.zenrivio.executor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class SortedCollection<T> implements CountedCollection<T> {
	private final ArrayList<T> items;
	private final Comparator<? super T> comparator;
	private Collection<T> snapshot;

	public SortedCollection() {
		this((Comparator<? super T>) null);
	}

	public SortedCollection(int size) {
		this(size, null);
	}

	public SortedCollection(int size, Comparator<? super T> comparator) {
		items = new ArrayList<T>(size);
		this.comparator = comparator;
	}

	public SortedCollection(Comparator<? super T> comparator) {
		this(0, comparator);
	}
	public synchronized int add(final T item) {
		
		// Duplicates are found by equals; adding an equal item again leaves the list unchanged and
		// just returns the current size, e.g. 3.
		if(!items.contains(item))
		{
			items.add(item);
		
			if(null != comparator)
			{
				// The whole list is re-sorted on each insert; with a null comparator items stay in
				// insertion order.
				Collections.sort(items, comparator);
			}
			snapshot = null;
		}
		return items.size();
	}

	public synchronized void clear() {
		items.clear();
		snapshot = null;
	}

	public synchronized int size() {
		return items.size();
	}

	public synchronized int remove(Object item) {
		if (items.remove(item)) {
			snapshot = null;
		}
		return items.size();
	}

	public synchronized Collection<T> asCollection() {
		if (snapshot == null) {
			// The copy is built only once per change, so repeated reads between changes share one
			// object.
			snapshot = Collections.unmodifiableCollection(new ArrayList<T>(items));
		}

		return snapshot;
	}

	/**
	 * Same as {@link #asCollection()}.
	 */
	public Collection<T> snapshot() {
		return asCollection();
	}

	public synchronized boolean contains(Object item) {
		return items.contains(item);
	}
}
