/*
 * Binder that hands in-process clients the SmartTriggerService instance that created it.
 */
package com.zenrivio.advisory.trigger;

import android.os.Binder;

public class LocalBinder extends  Binder{
	final SmartTriggerService service;
	public LocalBinder(SmartTriggerService service) {
		this.service=service;
	}

	public SmartTriggerService getService(){
		return service;
	}
}
