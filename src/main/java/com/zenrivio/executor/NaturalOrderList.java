/*
 * SortedCollection that keeps its elements in ascending compareTo order.
 */
package com.zenrivio.executor;

public class NaturalOrderList<T extends Comparable<? super T>> extends SortedCollection<T> {

	public NaturalOrderList() {
		this(0);
	}

	public NaturalOrderList(int size) {
		super(size, new NaturalComparator());
	}
}
