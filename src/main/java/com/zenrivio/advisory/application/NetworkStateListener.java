/*
 * Retries the app upload after a network change. Once mobile data or Wi-Fi is enabled, it refills
 * pendingApplications from the database and, when a ticket exists, calls sendAppInfo; it then
 * unregisters itself.
 */
package com.zenrivio.advisory.application;

import android.text.TextUtils;

import com.zenrivio.network.NetworkChangedObserver;

import java.util.List;

class NetworkStateListener implements NetworkChangedObserver {
	final ApplicationManager manager;

	NetworkStateListener(ApplicationManager manager) {
		this.manager = manager;
	}

	@Override
	public void onNetworkChanged() {
		boolean mobile = manager.networkChecker.isMobileDataEnabled();
		boolean wifi = manager.networkChecker.isWifiEnabled();
		if (mobile || wifi) {
			if (!TextUtils.isEmpty(ApplicationManager.advisoryPreferences.getTicket())) {
				List<Application> applications = ApplicationManager.appStore.getAppList();
				ApplicationManager.pendingApplications.clear();
				if (applications != null) {
					if (applications.size() > 0)
						ApplicationManager.pendingApplications.addAll(applications);
				}
				manager.sendAppInfo(ApplicationManager.appContext, ApplicationManager.pendingApplications,
						manager.batchStart, manager.batchSize);
			}
			// Unregistering happens even without a ticket, so a later network change does not
			// retry. While neither network is on, the listener stays registered.
			manager.networkChecker.unregisterObserver(manager.networkListener);
		}
	}
}
