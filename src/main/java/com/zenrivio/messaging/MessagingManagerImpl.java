package com.zenrivio.messaging;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.executor.SortedCollection;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.StatefulBase;
import com.zenrivio.inflater.InflateGroup;
import com.zenrivio.inflater.Inflatable;

/**
 * Inflation group that sorts each inflated child into the elements collection, the items
 * collection or the single active strategy.
 */
public class MessagingManagerImpl extends StatefulBase implements InflateGroup<Inflatable>{

	private final SortedCollection<MessageElement> elements = new SortedCollection<MessageElement>();
	private final SortedCollection<MessageItem> items = new SortedCollection<MessageItem>();
	private MessageStrategy strategy = new SequenceStrategy();
	
	public MessagingManagerImpl(Context context) {
	}
	
	public MessagingManagerImpl(Context context, AttributeSet attr) {
		
	}

	@Override
	public void finish() {
		
	}

	@Override
	public String getName2() {
		return "mfe.messaging";
	}

	@Override
	public void addItem2(Inflatable child) {
		// The checks run in this order, so a child matching more than one type lands only in the
		// first group. A later strategy replaces the earlier one.
		if (child instanceof MessageElement)
			elements.add((MessageElement)child);
		else if (child instanceof MessageItem)
			items.add((MessageItem)child);
		else if (child instanceof MessageStrategy)
			strategy = (MessageStrategy)child;	
		else
		{
		    if (DebugLog.isLoggable("MessagingManagerImpl", Log.WARN))
			DebugLog.warn("MessagingManagerImpl", "addItem() doens't support " + child.getClass());
			
		}
		
	}

}
