/*
 * Root of a parsed receiver manifest. It keeps the port nodes added during inflation and logs and
 * drops any other child. collectDeclarations() asks each port, in the order they were added, to
 * append its receiver declarations to the caller's list.
 */
package com.zenrivio.sequentialevent;

import android.content.Context;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.inflater.InflateGroup;

import java.util.LinkedList;
import java.util.List;

class ManifestNode implements InflateGroup<Object>{
	private final List<PortNode> portNodes = new LinkedList<PortNode>();

	public void collectDeclarations(Context context,final List<ReceiverDeclaration> declarations){
		for(PortNode p : portNodes){
			p.collectDeclarations(context, declarations);
		}
	}

	@Override
	public void addItem2(Object item) {
		if(item instanceof PortNode){
			portNodes.add((PortNode)item);
		}else{
			if(DebugLog.isLoggable("ManifestParser", Log.WARN)){
				DebugLog.warn("ManifestParser", "ManifestNode.addItem() doens't support "+item.getClass());
			}
		}
	}

	@Override
	public void finish() {
	}

}
