/*
 * Abstract base for event watchers that hold a Context and are switched on and off through start
 * and stop. Subclasses can turn a map of keyed advices into a list ordered by advice priority,
 * highest first, then by ascending key.
 */
package com.zenrivio.advisory.trigger;

import android.content.Context;

import com.zenrivio.advisory.advice.Advice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseTrigger {

	private Context context;
	/**
	 * sort the entries of the given map by advice priority, then by key
	 * @param map
	 * @return
	 */
	protected List<Map.Entry<Long, Advice>> sortEntries(HashMap<Long,Advice> map){
		// The entry set is copied into a new list, so sorting leaves the map alone. An empty map
		// returns an empty list and no comparator is built.
		ArrayList<Map.Entry<Long, Advice>> entryArrayList=new ArrayList<Map.Entry<Long, Advice>>(map.entrySet());
		if(!map.isEmpty()){
			EntryPriorityComparator<Long, Advice> comparator=new EntryPriorityComparator<Long, Advice>(this);
			Collections.sort(entryArrayList,comparator);
		}
		
		return  entryArrayList;
	}
	
	public BaseTrigger(Context context){
		this.context=context;
	}
	
	public abstract void start();
	
	public abstract void stop();

	public Context getContext() {
		return context;
	}
	
}
