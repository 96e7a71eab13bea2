package com.zenrivio.advisory.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenrivio.advisory.R;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

/**
 * Watches package broadcasts for the app shown in ViewAdvice. On a match it replaces the
 * summary fragment and records that the package was uninstalled.
 */
class PackageEventReceiver extends BroadcastReceiver {
	
	final ViewAdvice activity;
	
	PackageEventReceiver(ViewAdvice activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			// The key, space included, must match the sender. Extras without this key give null,
			// and equals then throws.
			String packageName = bundle.getString("package name");
			if (packageName.equals(activity.packageName)) {
				AdviceSummaryFragment summaryFragment = new AdviceSummaryFragment();
				summaryFragment.setArguments(activity.summaryArguments);
				// commit throws IllegalStateException if the activity has already saved its
				// instance state.
				activity.getSupportFragmentManager().beginTransaction()
						.replace(R.id.advicesummary, summaryFragment)
						.commit();
				PreferenceStorage.getInstance(activity.getApplicationContext())
						.setPackageUninstalled(true);

			}
		}
	}
}
