/*
 * Supplies receiver declarations read from the XML resource named by the "file" attribute. Each
 * getReceiverDeclarations() call parses the resource anew. Any exception is logged and yields an
 * empty list, so an unreadable file registers nothing instead of throwing to the caller.
 */
package com.zenrivio.sequentialevent;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.inflater.Inflatable;

import java.util.Collections;
import java.util.List;

/**
 * Attribute "file" is the resource id to the manifest file. Default value is zero.
 */
public final class ManifestRegistrationAgent implements Inflatable, ReceiverDeclarationSource{
	private final Context appContext;
	private int fileResId=0;

	public ManifestRegistrationAgent(Context context, AttributeSet attrs){
		appContext = context.getApplicationContext();
		fileResId = attrs.getAttributeResourceValue(null,"file",fileResId);
	}

	@Override
	public List<ReceiverDeclaration> getReceiverDeclarations() {
		try{
			ManifestReceiverParser parser = new ManifestReceiverParser(appContext);
			return parser.readDeclarations(fileResId);
		}catch(Exception e){
			DebugLog.warnWithThrowable("ManifestRegistrationAgent", "getReceiverDeclarations()", e);
		}
		return Collections.emptyList();
	}
}
