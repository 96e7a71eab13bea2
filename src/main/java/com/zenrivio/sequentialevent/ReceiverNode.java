/*
 * Parsed "receiver" element holding the intent filters nested in it. collectDeclarations() loads
 * the receiver class and appends one declaration per filter under the given port. With no filters,
 * it appends a single declaration with a null filter, which then matches every intent.
 */
package com.zenrivio.sequentialevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.inflater.InflateGroup;

import java.util.LinkedList;
import java.util.List;

class ReceiverNode extends ComponentNode implements InflateGroup<Object>{
	private final List<IntentFilter> intentFilters = new LinkedList<IntentFilter>();

	public ReceiverNode(AttributeSet attrs) {
		super(attrs);
	}
	
	public void collectDeclarations(final Context context,Class<? extends BroadcastReceiver> port,final List<ReceiverDeclaration> declarations){
		try{
			Class<? extends BroadcastReceiver> rcvr = loadReceiverClass(context);
			if(intentFilters.isEmpty()){
				declarations.add(new ReceiverDeclaration(port, rcvr, null));
			}else{
				for(IntentFilter f : intentFilters){
					declarations.add(new ReceiverDeclaration(port, rcvr,f));
				}
			}
		}catch(Exception e){
			DebugLog.warnWithThrowable("ManifestParser", "ReceiverNode.getReceiverDeclarations()", e);
		}
	}

	@Override
	public void addItem2(Object item) {
		if(item instanceof IntentFilter){
			intentFilters.add((IntentFilter)item);
		}else{
			if(DebugLog.isLoggable("ManifestParser", Log.WARN)){
				DebugLog.warn("ManifestParser", "ReceiverNode.addItem() doens't support "+item.getClass());
			}
		}
	}

	@Override
	public void finish() {
	}

}
