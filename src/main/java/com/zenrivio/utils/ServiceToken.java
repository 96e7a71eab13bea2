/*
 * Per-command token that AsyncServiceControl issues and checks, holding the service weakly along
 * with its generation and start id.
 */
package com.zenrivio.utils;

import android.app.Service;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class ServiceToken {
	/**
	 * Weak, so a pending token does not keep a destroyed service in memory.
	 */
	final WeakReference<Service> serviceRef;
	final long generation; 
	final int startId;
	
	ServiceToken(@NonNull Service service, long gen, int id) {
		this.serviceRef = new WeakReference<Service>(service);
		this.generation = gen;
		this.startId = id;
	}
}
