/*
 * Base for parsed manifest elements that name a receiver class: it reads the "name" attribute and
 * loads that class through the context's class loader.
 */
package com.zenrivio.sequentialevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.AttributeSet;

class ComponentNode {
	protected final String componentName;

	public ComponentNode(AttributeSet attrs){
		componentName = attrs.getAttributeValue(null,"name");
	}

	@SuppressWarnings("unchecked")
	public Class<? extends BroadcastReceiver> loadReceiverClass(final Context context) throws Exception{
		return (Class<? extends BroadcastReceiver>) context.getClassLoader().loadClass(componentName);
	}
}
