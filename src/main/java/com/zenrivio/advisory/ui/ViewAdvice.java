package com.zenrivio.advisory.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.ApplicationVersions;
import com.zenrivio.advisory.advice.Applications;
import com.zenrivio.advisory.advice.Remedies;
import com.zenrivio.advisory.advice.Targets;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.utils.AppConstants.RemediTypes;
import com.zenrivio.advisory.utils.RemedySorter;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.executor.BackgroundExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Detail screen of one advice, opened from the inbox, the exit dialog and the notification with
 * the extras "adviceId" and "caller". It shows the advice summary and, in the order RemedySorter
 * gives, one part per remedy: the app lists of a replace remedy, the settings of a manual remedy,
 * the uninstall card, each in one of three slots as on the advice cards. The delete button asks
 * before the advice is deleted.
 */
public class ViewAdvice extends FragmentActivity implements View.OnClickListener {
	String packageName;
	Bundle summaryArguments;
	Advice advice;
	int adviceId;
	private String caller;
	private BroadcastReceiver packageReceiver = new PackageEventReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_advice);
		adviceId = getIntent().getIntExtra("adviceId", -1);
		caller = getIntent().getStringExtra("caller");

		// An advice deleted or removed in the meantime leaves nothing to show.
		ArrayList<Advice> advices = AdviceDatabase.getInstance(getApplicationContext()).getAdvicesById(adviceId);
		if (advices == null || advices.isEmpty() || advices.get(0) == null) {
			finish();
			return;
		}
		advice = advices.get(0);
		findViewById(R.id.delete_button).setOnClickListener(this);

		// The app and its score come from the first target, as on the advice cards.
		float privacyScore = 0.0f;
		packageName = advice.getPackageName();
		Targets target = advice.getTargets() == null || advice.getTargets().isEmpty() ? null : advice.getTargets().get(0);
		if (target != null && "appVersionTarget".equals(target.getType())) {
			ApplicationVersions app = target.getValue().getApplicationVersions().get(0);
			packageName = app.getPackageName();
			privacyScore = app.getPrivacyScore();
		} else if (target != null && "appTarget".equals(target.getType())) {
			Applications app = target.getValue().getApplications().get(0);
			packageName = app.getPackageName();
			privacyScore = app.getPrivacyScore();
		}

		boolean expired = isExpired(advice.getExpiry());
		summaryArguments = new Bundle();
		summaryArguments.putSerializable("remedy", advice);
		summaryArguments.putBoolean("isAdviceExpired", expired);
		summaryArguments.putFloat("privacyScore", privacyScore);

		// After a restart the fragment manager restores the fragments itself; only the uninstall
		// card, a plain view, and the detail fragments' listener are set again.
		boolean restored = savedInstanceState != null;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (!restored) {
			AdviceSummaryFragment summaryFragment = new AdviceSummaryFragment();
			summaryFragment.setArguments(summaryArguments);
			transaction.add(R.id.advicesummary, summaryFragment);
		}

		int[] slots = {R.id.first_remedy_layout, R.id.second_remedy_layout, R.id.third_remedy_layout};
		ArrayList<Remedies> remedies = RemedySorter.sortRemedies(advice);
		for (int i = 0; i < remedies.size() && i < slots.length; i++) {
			Remedies remedy = remedies.get(i);
			RemediTypes type;
			try {
				type = RemediTypes.valueOf(remedy.getType());
			} catch (IllegalArgumentException e) {
				continue;
			}
			Bundle arguments = new Bundle();
			arguments.putSerializable("advice", advice);
			arguments.putSerializable("remedy", remedy);
			arguments.putBoolean("isAdviceExpired", expired);
			// The first remedy in sorted order is the recommended one.
			arguments.putBoolean("isRecommended", i == 0);
			if (RemediTypes.replaceRemedy == type && restored) {
				Fragment fragment = getSupportFragmentManager().findFragmentById(slots[i]);
				if (fragment instanceof AdviceDetailFragment) {
					((AdviceDetailFragment) fragment).setRemedyListener(new ShowAnimLayoutCallback(this));
				}
			} else if (RemediTypes.replaceRemedy == type) {
				List<Applications> apps = remedy.getValue().getApplications();
				arguments.putSerializable("Apps", apps == null ? null : new ArrayList<Applications>(apps));
				arguments.putString("caller", caller);
				AdviceDetailFragment detailFragment = new AdviceDetailFragment();
				detailFragment.setArguments(arguments);
				detailFragment.setRemedyListener(new ShowAnimLayoutCallback(this));
				transaction.add(slots[i], detailFragment);
			} else if (RemediTypes.manualRemedy == type && !restored) {
				arguments.putString("packageName", packageName);
				arguments.putString("instructions", remedy.getValue() == null ? null : remedy.getValue().getInstructions());
				UpdateSettingsFragment settingsFragment = new UpdateSettingsFragment();
				settingsFragment.setArguments(arguments);
				transaction.add(slots[i], settingsFragment);
			} else if (RemediTypes.uninstallRemedy == type) {
				ViewGroup slot = (ViewGroup) findViewById(slots[i]);
				slot.addView(new UninstallRemedyCard(this, advice, remedy, i, remedies.size(), caller).getView());
			}
		}
		transaction.commit();
	}

	/**
	 * The expiry is an ISO date such as "2016-05-01T00:00:00". A missing or unreadable date never
	 * expires.
	 */
	private static boolean isExpired(String expiry) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(expiry);
			return date.before(new Date());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The delete button: asks first, and DialogButtonListener deletes the advice on OK.
	 */
	@Override
	public void onClick(View v) {
		MessageAlertDialog dialog = new MessageAlertDialog(this);
		dialog.setMessage(getString(R.string.delete_advice_message));
		dialog.setOkText(getString(R.string.delete_advice));
		dialog.setCancelText(getString(R.string.cancel_button_text));
		dialog.setButtonListener(new DialogButtonListener(this, dialog));
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(packageReceiver, new IntentFilter("Package Removed"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(packageReceiver);
	}

	/**
	 * Back from an uninstall: once the app is gone its advice is removed.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (advice != null && packageName != null && !Utility.isPackageInstalled(this, packageName)) {
			BackgroundExecutor.submit(new RemoveRemedyTask(this));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The loading layout shown for a tapped app is hidden again for the return.
		View animLayout = findViewById(R.id.animlayout);
		if (animLayout != null) {
			animLayout.setVisibility(View.INVISIBLE);
		}
	}
}
