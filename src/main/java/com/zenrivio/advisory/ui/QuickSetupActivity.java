package com.zenrivio.advisory.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.SettingsPrompt;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.network.NetworkChangedObserver;
import com.zenrivio.network.NetworkManagerDelegate;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

/**
 * The Class QuickSetupActivity.
 */
public class QuickSetupActivity extends FragmentActivity {

	/** The fragment manager. */
	private FragmentManager fragmentManager;

	/** The transaction. */
	private FragmentTransaction transaction;

	/** The setup fragment. */
	private QuickSetupStepOneFragment setupFragment;

	/** The advisory manager. */
	private SettingsPrompt settingsPrompt;

	/** The network client. */
	NetworkManagerDelegate networkClient;

	/** The connection listener. */
	NetworkChangedObserver connectionListener = new QuickSetupIdleCallback(this);

	/** The network listener. */
	NetworkChangedObserver networkListener = new QuickSetupNetworkCallback(this);

	/** The activity rerceated. */
	private boolean activityRerceated = false;

	/**
	 * Begins a fragment transaction.
	 * 
	 * @return the fragment transaction
	 */

	public FragmentTransaction beginFragmentTransaction() {

		// Returns a new transaction on each call.
		return supportFragments().beginTransaction();
	}

	/**
	 * Support fragments.
	 * 
	 * @return the fragment manager
	 */
	FragmentManager supportFragments() {
		return getSupportFragmentManager();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Marks that onCreate has just added a fragment, so the onResume that follows leaves the
		// container alone.
		activityRerceated = true;

		DebugLog.debug("QuickSetupActivity", "QuickSetupActivity  onCreate");
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quicksetup_activity);
		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();

		settingsPrompt = new SettingsPrompt(getApplicationContext());
		networkClient = new NetworkManagerDelegate(getApplicationContext());
		settingsPrompt.isSettingsAvailable();
		// On a fresh start, if first run is complete, the scan state screen is shown; otherwise the
		// first quick setup step is shown. Both are added, not replaced, into container_layout.
		if (savedInstanceState != null) {
			// The fragment manager restores the fragments already in container_layout.
		} else if (PreferenceStorage.getInstance(getApplicationContext()).isFirstRunCompleted()) {
			ScanStateFragment scanFragment = new ScanStateFragment();
			transaction.add(R.id.container_layout, scanFragment);
			transaction.commit();
		} else {
			setupFragment = new QuickSetupStepOneFragment();
			transaction.add(R.id.container_layout, setupFragment);
			transaction.commit();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.debug("QuickSetupActivity", "QuickSetupActivity  onPause");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onPostResume()
	 */
	@Override
	protected void onPostResume() {

		super.onPostResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {

		super.onResume();
		DebugLog.debug("QuickSetupActivity", "QuickSetupActivity  onResume");
		DebugLog.debug("QuickSetupActivity", "QuickSetupActivity  onResume activityRerceated" + activityRerceated);
		// Only on resumes not directly after onCreate, for example returning from the background.
		// If first run has completed since, the scan state fragment replaces whatever the
		// container holds.
		if (!activityRerceated) {
			if (PreferenceStorage.getInstance(getApplicationContext()).isFirstRunCompleted()) {
				ScanStateFragment scanFragment = new ScanStateFragment();
				FragmentTransaction transaction = beginFragmentTransaction();
				transaction.replace(R.id.container_layout, scanFragment);
				transaction.commit();
			}

		}
		// Cleared so that every later resume runs the check above.
		if (activityRerceated) {
			activityRerceated = false;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onResumeFragments()
	 */
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();

		DebugLog.debug("QuickSetupActivity", "QuickSetupActivity  onResumeFragments");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {

		super.onStop();
		DebugLog.debug("QuickSetupActivity", "QuickSetupActivity  onStop");
	}

}
