/*
 * Maps XML tag names to parse objects. "intent-filter" becomes an IntentFilter with its "priority"
 * attribute (default 0), "receiver" becomes a ReceiverNode and "port" becomes a PortNode. Any
 * other tag yields null.
 */
package com.zenrivio.sequentialevent;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;

import com.zenrivio.inflater.ViewFactory;

final class ManifestElementFactory implements ViewFactory<Object> {

	@Override
	public Object createItem(String name, Context context, AttributeSet attrs) {
		Object result = null;
		if("intent-filter".equals(name)){
			IntentFilter filter = new IntentFilter();
			filter.setPriority(attrs.getAttributeIntValue(null,"priority",0));
			result = filter;
		}else if("receiver".equals(name)){
			result = new ReceiverNode(attrs);
		}else if("port".equals(name)){
			result = new PortNode(attrs);
		}
		return result;
	}

}
