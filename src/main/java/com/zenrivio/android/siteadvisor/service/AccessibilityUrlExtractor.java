/*
 * Reads the address text from accessibility events of the com.android.chrome package and decides
 * when a typed address is complete enough to look up. processEvent filters by API level, package
 * and event type. processNodeInfo then gets the text through extractUrl, either from the event
 * node when its view id is the url_bar id or by searching the node's parent. Text from a node
 * without ACTION_FOCUS is held in the static pendingUrl until a later event finalizes it. A valid
 * finalized URL that differs from the static lastFinalizedUrl is queued as a UrlLookupTask on
 * AccessibilityMonitor.executor. Every instance shares both static fields, so results depend on
 * the order events arrive.
 */
package com.zenrivio.android.siteadvisor.service;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.debug.DebugLog;

class AccessibilityUrlExtractor implements Runnable
{
	private AccessibilityEvent event;
	/**
	 * Candidate URL kept between events until a node with ACTION_FOCUS, or one that yields no URL,
	 * finalizes it. It is static, so it spans extractor instances.
	 */
	private static String pendingUrl = null;
	/**
	 * Last URL handed to lookup. isNewUrl compares against it to drop repeats, and clearLastUrl
	 * resets it when the lookup service's own address appears.
	 */
	private static String lastFinalizedUrl = null;
	
	private AccessibilityUrlExtractor(AccessibilityEvent event)
	{
		this.event = event;
	}

	public static AccessibilityUrlExtractor create(AccessibilityEvent event)
	{
		return new AccessibilityUrlExtractor(event);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void processEvent()
	{
		// A null event is ignored without logging.
		if(event == null)
		{
			return;
		}

		int version = Build.VERSION.SDK_INT;
		// getViewIdResourceName and findAccessibilityNodeInfosByViewId, which extractUrl uses,
		// exist from API 18, so on older devices every event is ignored.
		if (version >= 18)
		{
			CharSequence packageName = event.getPackageName();
			if (packageName != null && "com.android.chrome".equalsIgnoreCase(packageName.toString()))
			{
				DebugLog.debug("SAAccessibilityEventListener", event.toString());
				// The event type is tested as a bit mask, and only text selection and text change
				// events are examined.
				if (((event.getEventType() & AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) != 0)
						|| ((event.getEventType() & AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) != 0))
				{
					AccessibilityNodeInfo source = null;
					try
					{
						source = event.getSource();
						// Nodes with empty text are skipped, so an empty field never finalizes a
						// pending URL.
						if ((source != null) && (!TextUtils.isEmpty(source.getText())))
						{
							if (DebugLog.isLoggable("SAAccessibilityEventListener", Log.DEBUG))
							{
								DebugLog.debug("SAAccessibilityEventListener", "source = " + source.toString());
							}

							long start = SystemClock.elapsedRealtime();
							processNodeInfo(source);
							if (DebugLog.isLoggable("SAAccessibilityEventListener", Log.DEBUG))
							{
								long end = SystemClock.elapsedRealtime();
								DebugLog.debug("SAAccessibilityEventListener",
										"Process event used time = " + (end - start));
							}
						}
					}
					catch (Exception e)
					{
						DebugLog.debugWithThrowable("SAAccessibilityEventListener", "", e);
					}
					finally
					{
						// getSource hands this caller its own node, and recycling it in finally
						// returns it even when processing throws.
						if (source != null)
						{
							source.recycle();
						}
					}
				}
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void processNodeInfo(AccessibilityNodeInfo source)
	{
		String finalizedUrl;
		String url = extractUrl(source);

		if (DebugLog.isLoggable("SAAccessibilityEventListener", Log.DEBUG))
		{
			boolean actionFocus = (source.getActions() & AccessibilityNodeInfo.ACTION_FOCUS) != 0 ? true : false;
			boolean actionClick = (source.getActions() & AccessibilityNodeInfo.ACTION_CLICK) != 0 ? true : false;
			boolean actionClearFocus = (source.getActions() & AccessibilityNodeInfo.ACTION_CLEAR_FOCUS) != 0 ? true
					: false;
			DebugLog.debug("SAAccessibilityEventListener", "ACTION_FOCUS = " + Boolean.toString(actionFocus));
			DebugLog.debug("SAAccessibilityEventListener", "ACTION_CLICK = " + Boolean.toString(actionClick));
			DebugLog.debug("SAAccessibilityEventListener", "ACTION_CLEAR_FOCUS = " + Boolean.toString(actionClearFocus));
		}

		// A non-empty URL from a node without ACTION_FOCUS is only remembered. For example,
		// successive events with text 'exa' and then 'example.com' just overwrite pendingUrl, and
		// the lookup waits for a later event that has ACTION_FOCUS or yields no URL.
		if (!TextUtils.isEmpty(url) && ((source.getActions() & AccessibilityNodeInfo.ACTION_FOCUS) == 0))
		{
			pendingUrl = url;
			if (DebugLog.isLoggable("SAAccessibilityEventListener",Log.DEBUG))
			{
				DebugLog.debug("SAAccessibilityEventListener", "****** no ACTION_FOCUS sTmpUrl = " + pendingUrl);
			}
		}	
		else 
		{
			// An absent or invalid pending value, such as text containing a space, is replaced by
			// the current URL so that this event can finalize itself. Either way, pendingUrl is
			// cleared afterwards.
			if (!isValidUrl(pendingUrl))
			{
				pendingUrl = url;
			}
			
			finalizedUrl = pendingUrl;
			pendingUrl = null;

			if (DebugLog.isLoggable("SAAccessibilityEventListener", Log.DEBUG))
			{
				DebugLog.debug("SAAccessibilityEventListener", "finalizedUrl = " + finalizedUrl);
			}
			
			if (isValidUrl(finalizedUrl))
			{
				if (isNewUrl(finalizedUrl))
				{
					try
					{
						// isNewUrl has already recorded the URL, so if execute throws, the
						// submission is only logged.
						AccessibilityMonitor.executor.execute(new UrlLookupTask(this, finalizedUrl));
					}
					catch(Exception e)
					{
						DebugLog.debugWithThrowable("SAAccessibilityEventListener", "sEventProcLoop.execute ", e);
					}
				}
				else
				{
					if (DebugLog.isLoggable("SAAccessibilityEventListener", Log.DEBUG))
					{
						DebugLog.debug("SAAccessibilityEventListener", "Duplicated URL = " + url);
					}
				}
			} 
			else
			{
				if (DebugLog.isLoggable("SAAccessibilityEventListener", Log.DEBUG))
				{
					DebugLog.debug("SAAccessibilityEventListener",
							"Ignored invalid URL or user hasn't completed input: "
									+ source.getText());
				}
				// Seeing the lookup service's own address clears lastFinalizedUrl, so the next
				// visit to the previous site counts as new rather than as a duplicate.
				if (isSaLiveUrl(url))
				{
					clearLastUrl();
				}
			}
		}
	}

	/**
	 * Returns true and records the url as lastFinalizedUrl only when it is non-null and differs
	 * from the stored value. The same URL twice in a row gives false the second time.
	 */
	private static boolean isNewUrl(String url)
	{
		boolean newUrl = false;
		if ((url != null) && !url.equals(lastFinalizedUrl)) 
		{
			lastFinalizedUrl = url;
			newUrl = true;
		}
		return newUrl;
	}
	
	/**
	 * Returns the node's own text when its view id is the url_bar id. A node with no view id is
	 * resolved by searching its parent's subtree, and a node with any other id yields null.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private String extractUrl(AccessibilityNodeInfo source)
	{
		String url = null;
		
		if (DebugLog.isLoggable("SAAccessibilityEventListener", Log.DEBUG))
		{
			DebugLog.debug("SAAccessibilityEventListener", "actions = " + source.getActions());
		}
		
		String viewIdResName = source.getViewIdResourceName();
		if (TextUtils.isEmpty(viewIdResName))
		{
			AccessibilityNodeInfo tree = null;
			try 
			{
				// getParent returns a node this method owns, hence the recycle in finally. A null
				// parent makes findUrlInTree return null.
				tree = source.getParent();
				url  = findUrlInTree(tree); 
			}
			catch (Exception e) 
			{
				DebugLog.debugWithThrowable("SAAccessibilityEventListener", "getUrlFromSource ", e);
			}
			finally
			{
				if (tree != null)
				{
					tree.recycle();
				}
			}
		}
		else
		{
			if ("com.android.chrome:id/url_bar".equalsIgnoreCase(viewIdResName))
			{
				CharSequence text = source.getText();
				if (DebugLog.isLoggable("SAAccessibilityEventListener", Log.DEBUG))
				{
					DebugLog.debug("SAAccessibilityEventListener", "viewIdResName is valid, url = " + text);
				}
				url = (text != null) ? text.toString() : null;
			}
		}
		return url;
	}
	
	private static void clearLastUrl()
	{
		lastFinalizedUrl = null;
	}
	
	/**
	 * True when the text starts with the fixed safe-lookup host, or with the configured protection
	 * server URL up to its first slash. For example, a configured 'host.example/check' gives the
	 * prefix 'host.example'. When ConfigManager2 has no instance, only the fixed prefix is
	 * checked.
	 */
	private boolean isSaLiveUrl(CharSequence url)
	{
		ConfigManager2 config = ConfigManager2.getInstance();
		return ((url != null) && (url.toString().startsWith("www.safe-lookup.example")
				|| ((config != null) && url.toString().startsWith(config.oemConfig.protectionServerUrl.split("/")[0]))));
	}
	
	/**
	 * Keeps the text of the first returned node whose id matches, because url == null guards the
	 * assignment. It still visits and recycles every node the search returned, since each one
	 * belongs to this caller.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private String findUrlInTree(AccessibilityNodeInfo nodeTree)
	{
		String url = null;
		
		if (nodeTree != null)
		{
			for (AccessibilityNodeInfo node : nodeTree
					.findAccessibilityNodeInfosByViewId("com.android.chrome:id/url_bar"))
			{
				try
				{
					if (isUrlBar(node) && (url == null))
					{
						CharSequence text = node.getText();
						if (DebugLog.isLoggable("SAAccessibilityEventListener", Log.DEBUG))
						{
							DebugLog.debug("SAAccessibilityEventListener", "searchUrl, url = " + text);
						}
						url = (text != null) ? text.toString() : null;
					}
				}
				catch (Exception e)
				{
					DebugLog.debugWithThrowable("SAAccessibilityEventListener", "searchUrl ", e);
				}
				finally
				{
					if (node != null)
					{
						node.recycle();
					}
				}
			}
		}
		return url;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private boolean isUrlBar(AccessibilityNodeInfo node)
	{
		return ((node != null) && "com.android.chrome:id/url_bar".equalsIgnoreCase(node.getViewIdResourceName()));
	}
		
	/**
	 * Rejects empty text, text containing a space (treated as unfinished input) and text starting
	 * with the safe-lookup prefix or the block page host.
	 */
	public boolean isValidUrl(CharSequence url)
	{
		// A null argument counts as empty, so a missing pendingUrl is simply invalid.
		return ((!TextUtils.isEmpty(url))
				&& (!url.toString().contains(" "))
				&& (!isSaLiveUrl(url)));
	}

	/**
	 * Makes the extractor usable as a Runnable. AccessibilityMonitor calls it directly rather than
	 * through an executor.
	 */
	@Override
	public void run() 
	{
		processEvent();
	}	
}
