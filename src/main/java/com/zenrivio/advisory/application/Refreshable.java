/*
 * Callback interface with a single method to reload content when asked.
 */
package com.zenrivio.advisory.application;

public interface Refreshable 
{
	public void onRefresh();
}
