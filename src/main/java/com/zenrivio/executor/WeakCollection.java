/*
 * Set-like collection that holds its elements only through weak references, so it never keeps them
 * alive; add, size and remove walk the whole list and drop entries whose referent has been
 * collected, so the counts they return cover only live elements.
 */
package com.zenrivio.executor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class WeakCollection<T> implements CountedCollection<T> {
	protected final LinkedList<WeakReference<T>> refs = new LinkedList<WeakReference<T>>();

	public synchronized int add(final T item) {
		boolean exists = false;

		Iterator<WeakReference<T>> i = refs.iterator();

		while (i.hasNext()) {
			T ref = i.next().get();

			if (ref == null) {
				i.remove();
				continue;
			}

			// add detects an existing element by identity, while remove and contains match by
			// equals.
			if (item == ref) {
				exists = true;
			}
		}

		if (!exists) {
			refs.add(new WeakReference<T>(item));
		}

		return refs.size();
	}

	public synchronized int size() {
		Iterator<WeakReference<T>> i = refs.iterator();

		while (i.hasNext()) {
			T ref = i.next().get();

			if (ref == null) {
				i.remove();
				continue;
			}
		}

		return refs.size();
	}

	public synchronized int remove(Object item) {
		Iterator<WeakReference<T>> i = refs.iterator();

		while (i.hasNext()) {
			T ref = i.next().get();

			if (ref == null || item.equals(ref)) {
				i.remove();
			}
		}

		return refs.size();
	}

	public synchronized Collection<T> asCollection() {
		ArrayList<T> list = new ArrayList<T>(refs.size());

		Iterator<WeakReference<T>> i = refs.iterator();

		while (i.hasNext()) {
			T ref = i.next().get();

			if (ref == null) {
				i.remove();
				continue;
			}

			list.add(ref);
		}
		// Returns a fresh list of strong references on each call; holding it keeps those elements
		// from being collected.
		return list;
	}

	public synchronized boolean contains(Object item) {
		boolean contains = false;

		Iterator<WeakReference<T>> i = refs.iterator();

		while (i.hasNext()) {
			Object ref = i.next().get();

			if (ref == null) {
				i.remove();
				continue;
			}

			if (item.equals(ref)) {
				contains = true;
				break;
			}
		}

		return contains;
	}
}
