/*
 * Inflates a receiver manifest XML resource into a ManifestNode tree, with elements built by
 * ManifestElementFactory. readDeclarations() then flattens that tree into a list of
 * ReceiverDeclaration entries, ordered by port and then by receiver.
 */
package com.zenrivio.sequentialevent;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;

import com.zenrivio.inflater.Inflater;
import com.zenrivio.inflater.InflateGroup;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

final class ManifestReceiverParser extends Inflater<Object,InflateGroup<Object>> {
	public ManifestReceiverParser(Context context) {
		super(context,new ManifestElementFactory());
	}

	@Override
	protected Object createItemFromParser(XmlPullParser parser, AttributeSet attrs) throws Exception {
		final Object item = createItemFromTag(parser, parser.getName(), attrs);
		// An intent-filter element reads its own children from the parser through
		// IntentFilter.readFromXml, so the generic child parsing is not used for it; every other
		// element recurses through parseChildren.
		if(item instanceof IntentFilter){
			((IntentFilter)item).readFromXml(parser);
		}else{
			parseChildren(parser, item, attrs);
		}

		return item;
	}

	public List<ReceiverDeclaration> readDeclarations(final int resId) throws Exception{
		final LinkedList<ReceiverDeclaration> result = new LinkedList<ReceiverDeclaration>();
		final ManifestNode node = new ManifestNode();
		inflate(resId, node,true);
		node.collectDeclarations(getContext(), result);
		return result;
	}
}
