/*
 * Orders subscribers by filter priority, highest first: priorities 10 and 5 compare as 5-10 = -5.
 */
package com.zenrivio.sequentialevent;

import java.util.Comparator;

final class PriorityComparator implements Comparator<Subscriber> {

	public int comparePriority(Subscriber a, Subscriber b) {
		return b.getPriority()-a.getPriority();
	}
	
	@Override
	public int compare(Subscriber a, Subscriber b) {
		return comparePriority(a, b);
	}

}
