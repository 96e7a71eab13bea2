/*
 * Receives accessibility callbacks and passes each event to a new AccessibilityUrlExtractor, which
 * runs on the callback thread itself.
 */
package com.zenrivio.android.siteadvisor.service;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import com.zenrivio.monitor.AccessibilityCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccessibilityMonitor implements AccessibilityCallback 
{
	/**
	 * Shared with AccessibilityUrlExtractor, which queues UrlLookupTask instances here so that
	 * lookups run one at a time, in order, off the callback thread.
	 */
	static final ExecutorService executor = Executors.newSingleThreadExecutor();

	@Override
	public void onServiceStateChanged(boolean connected) 
	{
	}	
		
	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onAccessibilityEvent(AccessibilityEvent event) 
	{
		AccessibilityUrlExtractor.create(event).run();
	}

}
