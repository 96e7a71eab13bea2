package com.zenrivio.cloudscan.reporting;

/**
 * Pending report of an app with its state and creation time
 */
class PendingReport 
{
	public AppInfo app; // app information
	public long timestamp = 0; // creation time
	public ResultListener listener = null; // result listener
	
	/**
	 * setState keeps this in 0..3, and 0 means idle. Both accessors are synchronized so that
	 * callers see the latest value.
	 */
	private int state = 0;
	
	// constructor
	PendingReport(AppInfo app) 
	{
		this.app = app;
		// Wall-clock milliseconds at creation.
		this.timestamp = System.currentTimeMillis();
	}
	
	/**
	 * set state, ignoring values outside 0..3
	 */
	synchronized void setState(int state) 
	{
		if (state >= 0 && state <= 3) 
		{
			this.state = state;
		}
	}
	
	/**
	 * Verify whether in idle state
	 */
	synchronized boolean isIdle() 
	{
		return (state == 0);
	}
}
