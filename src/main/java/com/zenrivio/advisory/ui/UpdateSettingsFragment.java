/*
 * Shows one change-settings remedy for an advice. onCreateView inflates the layout, binds widgets,
 * reads the advice, remedy, package, instructions and flags from the arguments, and resolves the
 * app's label. It then picks which sections appear from the remedy's position among the sorted
 * remedies. The settings icon launches the app through openAppSettings. The change-settings button
 * hands off to CollapseSettingsClickListener, which swaps the button for the full instructions.
 */
package com.zenrivio.advisory.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Remedies;
import com.zenrivio.advisory.utils.AppConstants.EVENT_TRACKING;
import com.zenrivio.advisory.utils.AppConstants.RemediTypes;
import com.zenrivio.advisory.utils.RemedySorter;
import com.zenrivio.advisory.utils.Utility;
import elmetor.analytics.api.facade.Analytics;

import java.util.ArrayList;

public class UpdateSettingsFragment extends Fragment {
	String packageName, appLabel, instructions;
	Advice advice;
	boolean adviceExpired;
	boolean recommended;
	private Remedies remedy;
	TextView headerView, summaryView, instructionsView;
	ImageButton settingsButton;
	Button changeSettingsButton;
	View rootView;
	LinearLayout adviceRemedyLayout,settingsDescriptionLayout,updateSettingsLayout;
	private LinearLayout categoryLayout;
	private TextView categoryText;
	/**
	 * Binds the different view objects and applies the fonts.
	 */
	private void bindViews() {
		Typeface robotoNormalTf = Utility.getTypeface(getActivity(), "fonts/Roboto-Regular.ttf");
		Utility.getTypeface(getActivity(), "fonts/Roboto-Light.ttf");
		Typeface robotoMediumTf = Utility.getTypeface(getActivity(), "fonts/Roboto-Medium.ttf");
		
		summaryView = (TextView) rootView.findViewById(R.id.remedy_summary);
		headerView = (TextView) rootView.findViewById(R.id.remedy_header);
		settingsButton = (ImageButton) rootView.findViewById(R.id.setting_button);
		instructionsView = (TextView) rootView.findViewById(R.id.data);
		instructionsView.setTypeface(robotoNormalTf);
		summaryView.setTypeface(robotoNormalTf);
		headerView.setTypeface(robotoNormalTf);
		adviceRemedyLayout = (LinearLayout) rootView.findViewById(R.id.advice_remedy_layout);
		changeSettingsButton=(Button)rootView.findViewById(R.id.setting_button_1);
		changeSettingsButton.setTypeface(robotoMediumTf);
		settingsDescriptionLayout=(LinearLayout) rootView.findViewById(R.id.settings_description_layout);
		categoryLayout = (LinearLayout) rootView.findViewById(R.id.remedy_category_layout);
		updateSettingsLayout= (LinearLayout) rootView.findViewById(R.id.update_settings);
		categoryText = (TextView) rootView.findViewById(R.id.remedy_category_textview);
		categoryText.setTypeface(robotoMediumTf);
	}

	/**
	 * Inflate the layout for this fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Both flags stay false when the sorted list is empty, which hides the category header and
		// shows the full settings layout.
		boolean isCategoryTypeShow = false;
		boolean isSettingsLayoutTypeShow = false;
		rootView = inflater.inflate(R.layout.updateapp_settings, container,
				false);
		bindViews();
		Bundle bundle = getArguments();
		// Without arguments every field keeps its default, so no instructions are set and the
		// advice is not treated as expired.
		if (bundle != null) {
			advice = (Advice)bundle.getSerializable("advice");
			remedy =(Remedies) bundle.getSerializable("remedy");
			packageName = bundle.getString("packageName");
			instructions = bundle.getString("instructions");
			adviceExpired = bundle.getBoolean("isAdviceExpired");
			recommended = bundle.getBoolean("isRecommended");
			PackageManager packageManager = getActivity().getPackageManager();
			ApplicationInfo applicationInformation = null;
			// A package that is not installed leaves applicationInformation null, and the label
			// then falls back to an empty string.
			try {
				applicationInformation = packageManager.getApplicationInfo(
						packageName, 0);
			} catch (PackageManager.NameNotFoundException
					e) {
			}

			appLabel = applicationInformation != null ? packageManager
					.getApplicationLabel(applicationInformation).toString() : "";
			
		}
		headerView.setText(R.string.Change_your_apps_privacy_settings);
		summaryView.setVisibility(View.GONE);
		if (instructions != null) {
			instructionsView.setText(instructions);
		}
		// Disabled buttons receive no clicks, so the listeners set below do nothing while the
		// advice is expired. The change button also takes the disabled colour.
		if (adviceExpired) {
			settingsButton.setEnabled(false);
			changeSettingsButton.setEnabled(false);
			changeSettingsButton.setBackgroundColor(getResources().getColor(R.color.installnow_disable_color));
		}
		settingsButton.setOnClickListener(new OpenSettingsClickListener(this));
		
		// Example: with prefix "Change", label "Maps" and suffix "settings", the text reads
		// "Change Maps settings". With an empty label, the two spaces end up side by side.
		changeSettingsButton.setText(getResources().getString(R.string.change_app_settings_prefix)+" "+appLabel+" "+getResources().getString(R.string.change_app_settings_suffix));
		changeSettingsButton.setOnClickListener(new CollapseSettingsClickListener(this));
		
		ArrayList<Remedies> remedies = RemedySorter.sortRemedies(advice);
		
		if(remedies.size()>0){
			// indexOf compares with Remedies.equals, and a remedy that is not in the list gives
			// -1, which falls to the last branch.
			int position = remedies.indexOf(remedy);
			
			// Example: position 0 shows the category header and the collapsed button. Position 1
			// behind a first replaceRemedy shows the header with the full layout. Any other
			// position shows the full layout without the header.
			if(position == 0){
				isCategoryTypeShow = true;
				isSettingsLayoutTypeShow = true;
			}
			else if(RemediTypes.replaceRemedy.name().equals(remedies.get(0).getType()) && 1== position){
				isCategoryTypeShow = true;
				isSettingsLayoutTypeShow =false;
			}
			else{
				{
					isCategoryTypeShow = false;
					isSettingsLayoutTypeShow = false;
				}
			}

		}
		
		if(isCategoryTypeShow)
			categoryLayout.setVisibility(View.VISIBLE);
		else
			categoryLayout.setVisibility(View.GONE);
		
		// The collapsed form shows only the change-settings button. Clicking it switches to the
		// expanded form that the else branch shows.
		if(isSettingsLayoutTypeShow){
			changeSettingsButton.setVisibility(View.VISIBLE);
			updateSettingsLayout.setVisibility(View.GONE);
			settingsDescriptionLayout.setVisibility(View.GONE);
		}else{
			changeSettingsButton.setVisibility(View.GONE);
			updateSettingsLayout.setVisibility(View.VISIBLE);
			settingsDescriptionLayout.setVisibility(View.VISIBLE);
		}
		
		return rootView;
	}
	
	/**
	 * Launches the app through its launch intent, and any exception from that attempt shows the
	 * APP_not_found toast instead. The analytics event is sent afterwards, with id 0 when no
	 * advice was supplied.
	 */
	final void openAppSettings(){
		try {
			try {
			    startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(packageName));
			} catch (Exception ex) {
				Toast.makeText(getActivity(), getResources().getString(R.string.APP_not_found),
						Toast.LENGTH_LONG).show();
			}
		} catch (ActivityNotFoundException e) {
		    startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
		}
		Analytics.createTrackerById("INBOX_UI_REMEDY_UPDATE_SETTINGS").setCategory(EVENT_TRACKING.INBOX_UI_REMEDY_UPDATE_SETTINGS.category).setAction(EVENT_TRACKING.INBOX_UI_REMEDY_UPDATE_SETTINGS.action)
		.setLabel(String.format(EVENT_TRACKING.INBOX_UI_REMEDY_UPDATE_SETTINGS.label, advice!=null?advice.getId():0)).setValue(EVENT_TRACKING.INBOX_UI_REMEDY_UPDATE_SETTINGS.value).send();
	}
}
