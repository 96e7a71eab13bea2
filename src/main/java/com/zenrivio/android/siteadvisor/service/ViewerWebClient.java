/*
 * Attached to each WebView that SiteAdvisorViewer creates. It clears the viewer's history when a
 * page finishes while pendingHistoryClear is set, and queries SDKClient for each URL the WebView
 * is about to load.
 */
package com.zenrivio.android.siteadvisor.service;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrivio.android.common.Tracer;
import com.zenrivio.android.salive.SDKClient;
import com.zenrivio.android.salive.SDKException;
import com.zenrivio.android.salive.SDKQueryResponse;
import com.zenrivio.debug.DebugLog;

final class ViewerWebClient extends WebViewClient
{
	final SiteAdvisorViewer viewer;
	
	ViewerWebClient(SiteAdvisorViewer viewer)
	{
		this.viewer = viewer;
	}
	
	@Override
	public void onPageFinished(WebView view,final String url)
	{
		// Clears once per accepted intent; later page loads keep their history.
		if (viewer.pendingHistoryClear)
		{
			viewer.webView.clearHistory();
			viewer.pendingHistoryClear = false;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Uri uri = Uri.parse(url);
		SDKQueryResponse response;
		try
		{
			response = SDKClient.query(url);
			if(response ==  null)
			{
				// No verdict could be obtained for the current url.
				if (DebugLog.isLoggable("SiteAdvisorViewer", Log.DEBUG))
				{
					Tracer.debug("SiteAdvisor viewer, invalid response recieved for url: " + url);
				}
			}
		} 
		catch (SDKException e)
		{
			if (DebugLog.isLoggable("SiteAdvisorViewer", Log.ERROR))
			{
				Tracer.error("WebView initiated lookup"
						+ " single lookup failed for url: " + url, e);
			}
		}
		// Always false, so the WebView loads every URL itself; this method uses the query result
		// only for logging.
		return false;
	}	
}
