/*
 * Delivers package-change notices to two listener groups: primary listeners only while the cloud
 * scan manager is running, and secondary ones only while it is enabled.
 */
package com.zenrivio.cloudscan.reporting;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ListenerDispatcher
{
	final ReputationManager				manager;
	Set<PackageChangeListener>	primaryListeners;
	Set<PackageChangeListener>	secondaryListeners;

	ListenerDispatcher(ReputationManager mgr)
	{
		manager = mgr;
		primaryListeners = new LinkedHashSet<PackageChangeListener>();
		secondaryListeners = new LinkedHashSet<PackageChangeListener>();
	}


	void notifyListeners(List<String> packages)
	{
		Set<PackageChangeListener> listeners;
		synchronized (this)
		{
			if (primaryListeners.size() > 0 || secondaryListeners.size() > 0)
			{
				// Recipients are copied into a new set under the lock and called after it is
				// released, so callbacks never run while holding it. The linked set keeps
				// insertion order and calls a listener that is in both groups only once.
				listeners = new LinkedHashSet<PackageChangeListener>();
				CloudScanManager cloudMgr = CloudScanManager
						.getInstance(manager.context);
				if (cloudMgr.isRunning())
				{
					for (PackageChangeListener listener : primaryListeners)
					{
						listeners.add(listener);
					}
				}
				if (cloudMgr.isEnabled())
				{
					for (PackageChangeListener listener : secondaryListeners)
					{
						listeners.add(listener);
					}
				}
			}
			else
			{
				return;
			}
		}

		if (listeners != null && listeners.size() > 0)
		{
			for (PackageChangeListener listener : listeners)
			{
				listener.onPackagesChanged(packages);
			}
		}
	}
}
