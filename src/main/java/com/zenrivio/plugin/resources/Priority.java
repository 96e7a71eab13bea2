/*
 * Holds a three-slot ranking key whose slots are compared in order. A folder's key is built by
 * OR-ing each of its qualifiers' keys into it. The qualifier kinds set separate bit ranges, so
 * merging keeps each part distinct.
 */
package com.zenrivio.plugin.resources;

class Priority implements Comparable {
    private final int[] values = new int[3];

    public Priority(int v0,int v1,int v2) {
        values[0] = v0;
        values[1] = v1;
        values[2] = v2;
    }

    public void merge(Priority p) {
        values[0] |= p.values[0];
        values[1] |= p.values[1];
        values[2] |= p.values[2];
    }

    public int compare(Priority other) {
        // Subtracts this key from the other, so a higher key yields a negative result and sorts
        // first.
        int ret = other.values[0] - values[0];

        if (0 == ret) {
            ret = other.values[1] - values[1];

            if (0 == ret) {
                ret = other.values[2] - values[2];
            }
        }

        return ret;
    }

    /**
     * Like compare, except that only the top byte of the third slot counts. The density value at
     * bit 12 and the version number below it are ignored, so folders that differ only in those
     * fall into one group.
     */
    public int compareWithMask(Priority other) {
        int ret = other.values[0] - values[0];

        if (0 == ret) {
            ret = other.values[1] - values[1];

            if (0 == ret) {
               ret = (other.values[2] & (0xff << 24)) - (values[2] & ~0xFFFFFF);
            }
        }

        return ret;
    }

    @Override
    public int compareTo(Object another) {
        return compare((Priority)another);
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder(64);

        b.append("Priority { ").append(values[0]).append(", ").append(values[1]);
        b.append(", ").append(values[2]).append(" }");

        return b.toString();
    }
}
