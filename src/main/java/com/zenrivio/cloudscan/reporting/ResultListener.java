package com.zenrivio.cloudscan.reporting;

/**
 * Result listener to handle the scanned result
 */
public interface ResultListener 
{
	
	/**
	 * Receives the package name together with a result code for it.
	 */
	void onResult(String pkgName, int result);
}
