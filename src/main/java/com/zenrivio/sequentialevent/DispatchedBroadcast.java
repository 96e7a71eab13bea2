/*
 * Holds one broadcast taken from the service: the port class name that selects subscribers, the
 * delivered intent and the service token. finish() returns the token to the service's shared
 * dispatcher.
 */
package com.zenrivio.sequentialevent;

import android.content.Intent;

import com.zenrivio.utils.ServiceToken;

final class DispatchedBroadcast {
	private final String className;
	private final Intent intent; 
	private final ServiceToken pendingResult;
	DispatchedBroadcast(final String className,Intent intent,ServiceToken pr){
		this.className = className;
		this.intent=intent;
		this.pendingResult= pr;
	}

	public String getClassName() {
		return className;
	}

	public Intent getIntent() {
		return intent;
	}

	public void finish(){
		SequentialBroadcastService.dispatcher.finishCommand(pendingResult);
	}
}
