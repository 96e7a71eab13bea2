/*
 * Comparator that orders elements by their own compareTo, left against right, giving ascending
 * natural order.
 */
package com.zenrivio.executor;

import java.util.Comparator;

class NaturalComparator<T extends Comparable<T>> implements Comparator<T> {

    @Override
    public int compare(T left, T right) {
        return compareNatural(left, right);
    }

    public int compareNatural(T left, T right) {
        return left.compareTo(right);
    }

}
