/*
 * Wraps the platform's android.content.res.XmlBlock through reflection so XML data held in a byte
 * array can be read as an XmlResourceParser. The reflective lookup runs once, in the static
 * initializer. Each instance wraps one block built from its data. Every reflective failure is
 * logged and ends as a null parser rather than a thrown exception.
 */
package com.zenrivio.plugin.resources;

import android.content.res.XmlResourceParser;

import com.zenrivio.debug.DebugLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

//android.content.res.XmlBlock
final class XmlBlockProxy {
	private static final String TAG = "XmlBlockProxy";
    private static Constructor<?> blockConstructor = null;
    private static Method newParserMethod = null;
    static {
        try {
            Class<?> blockClass = Class.forName("android.content.res.XmlBlock");
            newParserMethod = blockClass.getDeclaredMethod("newParser");
            blockConstructor = blockClass.getDeclaredConstructor(new Class[]{byte[].class});
        } catch (Exception e) {
        	DebugLog.warnWithThrowable(TAG, "Loading XmlBlock methods", e);
        }
    }
    
	private Object block = null;
	
	/**
	 * If the static lookup failed, blockConstructor is null; the resulting exception is caught
	 * here and block stays null.
	 */
	public XmlBlockProxy(byte[] data) {
		try {
			this.block = blockConstructor.newInstance(new Object[]{ data });
		} catch (Exception e) {
			DebugLog.warnWithThrowable(TAG, "XmlBlockProxy()", e);
		}
	}
	
	public XmlResourceParser newParser() {
		XmlResourceParser res = null;
		try {
			// With block or newParserMethod null, invoke throws, and the catch makes this method
			// return null.
			res = (XmlResourceParser)newParserMethod.invoke(block);
		} catch (Exception e) {
			DebugLog.warnWithThrowable(TAG, "newParser()", e);
		}
		return res;
	}
}
