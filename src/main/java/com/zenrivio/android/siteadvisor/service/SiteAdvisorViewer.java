/*
 * Shows a page in a WebView when given a URI made of the manager's scheme, a colon and a
 * URL-encoded http or https address. onNewIntent, also called from onCreate, decodes the address,
 * swaps in a new WebView using ViewerWebClient and loads it; any other input finishes the
 * activity. Back with no WebView history, or the Cancel item, calls onNavigationStart and closes.
 * pendingHistoryClear is shared with ViewerWebClient, and pause and resume are forwarded to the
 * WebView and CookieSyncManager.
 */
package com.zenrivio.android.siteadvisor.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zenrivio.android.common.ReflectionUtils;
import com.zenrivio.android.common.Tracer;
import com.zenrivio.debug.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SiteAdvisorViewer extends Activity
{
	/**
	 * Package-visible so that ViewerWebClient can clear its history. It is replaced on each
	 * accepted intent.
	 */
	WebView	webView;	
	
    private SiteAdvisorManager	manager;
    /**
     * Set before each load and reset by ViewerWebClient once it clears the history, so the first
     * loaded page starts with an empty back stack.
     */
    boolean						pendingHistoryClear;

    private String	currentUrl;
    private String	currentHost;  
	
    public SiteAdvisorViewer()
    {
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
    	// Only the key-down of Back is consumed here; other keys and all key-up events go to the
    	// default dispatch.
    	boolean done = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
        	switch(event.getKeyCode())        
        	{
        	case KeyEvent.KEYCODE_BACK:
                if ((webView != null) && webView.canGoBack())
                {
                	webView.goBack();
                }
                else
                {
                    if (manager != null)
                    {
                        // Makes the same call as the Cancel item before the activity finishes.
                        manager.onNavigationStart(null, true, true);
                    }
                    finish();                	
                }
        		break;
        	default:
            	done = super.dispatchKeyEvent(event);
        		break;
        	}
        }
        else
        {
        	done = super.dispatchKeyEvent(event);
        }
        return done;        
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        // Routing the launch intent through onNewIntent means the first intent and later ones sent
        // to this instance share one parsing path.
        onNewIntent(getIntent());
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	// Item id 2 is the one matched in onOptionsItemSelected.
    	MenuItem item = menu.add(0, 2, 0, android.R.string.cancel);
    	if (item != null)
    	{
            item.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
    	}
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean done = true;
        switch (item.getItemId()) 
        {
        case 2:	// Cancel
            manager.onNavigationStart(null, true, true);
            finish();
        	break;
        default:
        	done = super.onOptionsItemSelected(item);
        	break;
        }
        return done;
    }
    
	@Override
	public void onNewIntent(Intent intent)
	{
		// Re-read on every intent. Without a manager, the viewer closes.
		manager = SiteAdvisorManager.getInstance();
		if(manager == null)
		{
			finish();
		}
		else if (intent != null)
		{
			if (intent == null)
			{
				finish();
			}
			else
			{
				Uri uri = intent.getData();
				if (uri == null)
				{
					finish();
				}
				else
				{
					String scheme = manager.getScheme() + ":";
					currentUrl = intent.getData().toString();
					if ((currentUrl != null) && currentUrl.startsWith(scheme))
					{					
						try
						{
							uri = Uri.parse(URLDecoder.decode(currentUrl, "UTF-8").substring(scheme.length()));
						}
						catch (IllegalArgumentException e)
						{
							DebugLog.debugWithThrowable("SiteAdvisorViewer", "", e);
							uri = null;
						}
						catch (UnsupportedEncodingException e)
						{
							DebugLog.debugWithThrowable("SiteAdvisorViewer", "", e);
							finish();
						}					
						// Only http and https addresses are loaded; any other scheme, or none,
						// closes the viewer.
						if ((uri != null) && isWebScheme(uri.getScheme()))
						{
							currentUrl = uri.toString();
							currentHost = uri.getHost();		
							FrameLayout mainLayout = new FrameLayout(this);

							// The new WebView is set as content before the old one is destroyed.
							WebView oldWebView = webView;
							webView = new WebView(this);
							WebSettings webSettings = webView.getSettings();        
							webSettings.setJavaScriptEnabled(true);
							webView.setWebViewClient(new ViewerWebClient(this));
							mainLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
							setContentView(mainLayout);
							if (oldWebView != null)
							{
								oldWebView.destroy();
							}
							// Set just before loadUrl, so the first onPageFinished of this load
							// clears the history.
							pendingHistoryClear = true;
							webView.loadUrl(currentUrl);     
						}
						else
						{
							finish();
						}
					}
					else
					{
						finish();
					}
				}
			}
		}
	}

	/**
	 * Case-insensitive comparison; a null scheme gives false.
	 */
	private static boolean isWebScheme(String scheme)
	{
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	public void onDestroy()
	{
		// Nulling the field lets onPause and onResume skip the WebView work after destruction.
		if (webView != null)
		{
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		if(webView != null)
		{
            // WebView.onPause is public from API 11; below that, it is reached by reflection
            // through ReflectionUtils.
            if (Build.VERSION.SDK_INT >= 11)
            {
                webView.onPause();        
            }
            else
            {
                try 
                {
					ReflectionUtils.invoke(webView, "onPause", null);
                }
                catch (Exception e) 
                {
                    DebugLog.warnWithThrowable("SiteAdvisorViewer", "onPause()", e);
                }
            }
            
            // call CookieSyncManager.stopSync() when app is pause
            try 
            {
				// Syncing stops while the activity is paused and restarts in onResume. getInstance
				// throws if createInstance was never called, and the catch logs that.
				CookieSyncManager cookieManager = CookieSyncManager.getInstance();
				if (cookieManager != null)
				{
					cookieManager.stopSync();
				}
            } 
            catch (Exception e) 
            {
				Tracer.error("Failed to pause WebView", e);
			}
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		if(webView != null)
		{
            // Mirrors onPause: it resumes the WebView, by reflection below API 11, and restarts
            // cookie syncing.
            if (Build.VERSION.SDK_INT >= 11)
            {
                webView.onResume();        
            }
            else
            {
                try 
                {
                    ReflectionUtils.invoke(webView, "onResume", null);
                }
                catch (Exception e) 
                {
                	DebugLog.warnWithThrowable("SiteAdvisorViewer", "onResume()", e);
                }
            }
            
            // call CookieSyncManager.startSync() when app is resume
            try 
            {
				CookieSyncManager cookieManager = CookieSyncManager.getInstance();
		        if (cookieManager != null)
		        {
		        	cookieManager.startSync();
		        }
            } 
            catch (Exception e) 
            {
				Tracer.error("Failed to resume WebWiew", e);
			}
		}
	}
}
