/*
 * Keeps per-package reputation records in a CloudReputationStore and serves lookups, falling back
 * to a record built from current package details when none is stored. One instance is created per
 * process. On creation it drops stored records for uninstalled packages and queues a background
 * task that later removes unflagged ones. Code paths that build new records share one lock, so a
 * lookup miss and an app-info update cannot both create a record at once. Removing a package
 * notifies the change listeners.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ReputationManager
{
	private static volatile ReputationManager instance;

	Context											context;
	private final Object							lock = new Object();   
	private CloudReputationStore					store;
	private ListenerDispatcher dispatcher;

	private ReputationManager() {
		// shouldn't be called.
	}
	
	static final ReputationManager getInstance(Context context)
	{
		if (null == instance) 
		{
			synchronized (ReputationManager.class) 
			{
				if (null == instance) 
				{
					// Published only after init, so no other thread finds it without its store.
					ReputationManager manager = new ReputationManager();
					manager.init(context);
					instance = manager;
				}
			}
		}
		
		return instance;
	}

	private void init(Context context)
	{
		this.context = context.getApplicationContext();
		store = CloudReputationStore.getInstance(context);
		dispatcher = new ListenerDispatcher(this);
		pruneMissing();
		scheduleRefresh();
	}

	/**
	 * Only NameNotFoundException counts as not installed; any other failure leaves the result
	 * true, so a failing package manager does not cause stored records to be deleted.
	 */
	private boolean isInstalled(String packageName)
	{
		boolean found = true;
		PackageManager pm = context.getPackageManager();
		try
		{
			pm.getPackageInfo(packageName, 0);
		}
		catch (NameNotFoundException e)
		{
			DebugLog.verboseWithThrowable("AppReputationMgr", "isAppExist false", e);
			found = false;
		}
		catch (Exception e)
		{
			DebugLog.verboseWithThrowable("AppReputationMgr", "Package manager wrong", e);
		}
		return found;
	}
	
	private void pruneMissing()
	{
		List<PrivacyReputation> primary = queryAllReputations(false);
		if (primary != null && primary.size() > 0)
		{
			List<String> rpkgs = new LinkedList<String>();
			for (PrivacyReputation item : primary)
			{
				String pkg = item.pkgName;
				if (!isInstalled(pkg)) rpkgs.add(pkg);
			}

			if (rpkgs.size() > 0)
			{
				store.deletePackages(rpkgs);
			}
		}
	}

	private ReputationResult fetchReputation(String package_name)
	{
		synchronized (lock)
		{
			// try again in lock...
			ReputationResult result = store.get(package_name, 15);
			if (result == null)
			{
				AppInfoGenerator gen = AppInfoGenerator.getInstance(context);
				AppInfo appInfo = gen.getAppInfo(package_name);
				if (appInfo != null)
				{
					result = new ReputationResult();
					result.appInfo = appInfo;
					store.put(result);
				}
			}

			return result;
		}
	}

	private void scheduleRefresh()
	{
        BackgroundExecutor.submitWithPriority(new ReputationRefreshTask(this), 1);
	}

	void setUpdateTime(long value)
	{
		store.setUpdateTime(value);
	}

	final void pruneUnchecked()
	{
		// Flag 31 sets all five type bits; only entries whose notable is 0 and whose package is
		// gone are deleted.
		List<PrivacyReputation> primary = queryReputations(31, false);
		if (primary != null && primary.size() > 0)
		{
			List<String> rpkgs = new LinkedList<String>();
			for (PrivacyReputation item : primary)
			{
				if (item.notable == 0)
				{
					if (!isInstalled(item.pkgName)) rpkgs.add(item.pkgName);
				}
			}

			if (rpkgs.size() > 0)
			{
				store.deletePackages(rpkgs);
			}
		}
	}

	public ReputationResult getReputation(String package_name, int type)
	{
		// The low four bits of type must not all be zero: 16 is rejected, while 1 or 15 is
		// accepted.
		if (package_name == null || package_name.length() == 0
				|| (type & 0xf) == 0)
		{
			throw new IllegalArgumentException("Invalid parameter!");
		}

		ReputationResult result = store.get(package_name, type);
		if (result == null)
		{
			result = fetchReputation(package_name);
		}

		return result;
	}

	void removePackage(String packageName)
	{
		store.delete(packageName);
		List<String> packages = new ArrayList<String>(1);
		packages.add(packageName);
		dispatcher.notifyListeners(packages);
	}

	void storeAppInfo(String packageName, AppInfo appInfo)
	{
		synchronized (lock)
		{
			ReputationResult record = store.get(packageName, 15);
			// An existing record is kept when its app info equals the new one; otherwise it is
			// replaced by one with fresh privacy and trust results, which drops the earlier ones.
			if (record == null || record.appInfo == null || !record.appInfo.equals(appInfo))
			{
				record = new ReputationResult();
				record.apResult = new PrivacyReputation(packageName);
				record.avResult = new TrustReputation(packageName);
				record.appInfo = appInfo;
				store.put(record);
			}
		}
	}

	List<AppInfo> getAppInfos()
	{
		return store.getAll();
	}

	public List<PrivacyReputation> queryReputations(int type, boolean ascending)
	{
		// With mask 0x1f, at least one of the low five bits must be set.
		if ((type & 0x1f) == 0)
		{
			throw new IllegalArgumentException("Invalid flag!");
		}
		
		return store.queryReputations(type, ascending);
	}

	public List<PrivacyReputation> queryAllReputations(boolean ascending)
	{
		return store.queryAllReputations(ascending);
	}
}
