/*
 * Parsed "port" element: the receiver class under which its child receivers are registered.
 * Without a "name" attribute, it falls back to SequentialBroadcastPort. collectDeclarations()
 * loads the port class once and passes it to each child ReceiverNode; children of any other type
 * are logged and dropped.
 */
package com.zenrivio.sequentialevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.inflater.InflateGroup;

import java.util.LinkedList;
import java.util.List;

class PortNode extends ComponentNode implements InflateGroup<Object>{
	private final List<ReceiverNode> receiverNodes = new LinkedList<ReceiverNode>();

	public PortNode(AttributeSet attrs) {
		super(attrs);
	}

	@Override
	public Class<? extends BroadcastReceiver> loadReceiverClass(final Context context) throws Exception {
		return (componentName==null)?SequentialBroadcastPort.class:super.loadReceiverClass(context);
	}

	public void collectDeclarations(Context context,final List<ReceiverDeclaration> declarations){
		try{
			Class<? extends BroadcastReceiver> port = loadReceiverClass(context);
			for(ReceiverNode p : receiverNodes){
				p.collectDeclarations(context,port,declarations);
			}
		}catch(Exception e){
			DebugLog.warnWithThrowable("ManifestParser", "PortNode.getReceiverDeclarations()", e);
		}
	}

	@Override
	public void addItem2(Object item) {
		if(item instanceof ReceiverNode){
			receiverNodes.add((ReceiverNode)item);
		}else{
			if(DebugLog.isLoggable("ManifestParser", Log.WARN)){
				DebugLog.warn("ManifestParser", "PortNode.addItem() doens't support "+item.getClass());
			}
		}
	}

	@Override
	public void finish() {
	}

}
