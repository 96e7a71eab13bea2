/*
 * Runs on AccessibilityMonitor.executor and reports a finalized address-bar URL to the manager as
 * a finished page for the BrowserInfo.CHROME component. It does nothing when no manager exists.
 */
package com.zenrivio.android.siteadvisor.service;

import com.zenrivio.android.common.BrowserInfo;

class UrlLookupTask implements Runnable
{
	final AccessibilityUrlExtractor owner;
	final String url;
	
	UrlLookupTask(AccessibilityUrlExtractor owner, String url)
	{
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public void run()
	{
		SiteAdvisorManager manager = SiteAdvisorManager.getInstance();
		if(manager != null)
		{
			manager.onPageFinished(url, BrowserInfo.CHROME.componentName);
		}		
	}
}
