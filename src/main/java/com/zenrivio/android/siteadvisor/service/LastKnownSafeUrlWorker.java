package com.zenrivio.android.siteadvisor.service;

import android.util.Log;

import com.zenrivio.android.common.Tracer;
import com.zenrivio.android.salive.SDKClient;
import com.zenrivio.android.salive.SDKQueryResponse;
import com.zenrivio.android.salive.UrlResolver;
import com.zenrivio.debug.DebugLog;

/**
 * Resolves a URL and queries its verdict. An empty redirect URL marks the resolved URL as the
 * device's last known safe URL, while a null redirect URL does not.
 */
class LastKnownSafeUrlWorker implements Runnable
{
	private String url;
	
	LastKnownSafeUrlWorker(final String url)
	{
		this.url = url;
	}
	
	@Override
	public void run()
	{
		UrlResolver resolver = new UrlResolver(url, true, true);
		try
		{
			resolver.run();
			// An unresolved URL is dropped without a query.
			if(resolver.isResolved())
			{
				SDKQueryResponse response =	SDKClient.query(resolver.getResolvedUrl());
				if(response ==  null)
				{
					// No verdict could be obtained for the current url.
					if (DebugLog.isLoggable("LastKnownSafeUrlWorker", Log.DEBUG))
					{
						Tracer.debug("LastKnownSafeUrl worker, invalid response recieved for url: " + url);
					}
				}
				else if((response.redirectUrl != null) && (response.redirectUrl.length() == 0))
				{
					// last known safe lookup succeeded (indicated by an empty redirect url
					// for the resolved url), set it as last known safe url for the device.
					SiteAdvisorManager manager = SiteAdvisorManager.getInstance();
					manager.setLastKnownSafeUrl(resolver.getResolvedUrl());
				}
			}
		}
		catch (Throwable e) 
		{
			// Throwable is caught, so any error from resolving or querying is only logged on the
			// worker thread.
			if (DebugLog.isLoggable("LastKnownSafeUrlWorker", Log.ERROR))
			{
				Tracer.error("Error attempting to resolve: "+ url, e);
			}
		}
	}
}
