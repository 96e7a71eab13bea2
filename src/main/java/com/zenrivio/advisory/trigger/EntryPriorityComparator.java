package com.zenrivio.advisory.trigger;

import com.zenrivio.advisory.advice.Advice;

import java.util.Comparator;
import java.util.Map;

/**
 * Raw Comparator. compare throws ClassCastException if given anything other than Map.Entry.
 */
public class EntryPriorityComparator<K extends Comparable<? super K>, V> implements Comparator{

	final BaseTrigger trigger;
	public EntryPriorityComparator(BaseTrigger trigger){
		this.trigger=trigger;
	}
	
	/**
	 * sort the entries by following rules:
	 * 1.the higher priority entry has higher order
	 * 2.on equal priority, the smaller key has higher order
	 * @param entry1
	 * @param entry2
	 * @return
	 */
	public int compareEntries(Map.Entry<K, V> entry1, Map.Entry<K, V> entry2){
		
		int compareResult=0;
		// Exact class match: if either value is not exactly Advice, the entries compare as equal.
		if(entry1.getValue().getClass().equals(Advice.class)
				&&entry2.getValue().getClass().equals(Advice.class)){
			//1.sort the advices by priority
			Advice advice1=(Advice)entry1.getValue();
			Advice advice2=(Advice)entry2.getValue();
			// Higher priority sorts first. Example: priorities 1 and 3 give 3-1=2, so the
			// priority-3 entry goes first.
			compareResult=advice2.getPriority()-advice1.getPriority();
			if(compareResult==0){
				//2.sort the advices by key
				compareResult=entry1.getKey().compareTo(entry2.getKey());
			}
		}
		
		return compareResult;
	}
	@Override
	public int compare(Object arg0, Object arg1) {
		Map.Entry<K, V> arg01=(Map.Entry<K, V>)arg0;
		Map.Entry<K, V> arg11=(Map.Entry<K, V>)arg1;
		return compareEntries(arg01, arg11);
	}

	
}
