/*
 * License-agreement screen hosted by SplashScreen1. A button click checks connectivity: when
 * connected it records acceptance, enables the runtime configuration, starts device registration,
 * logs an acceptance event and moves the splash flow on; otherwise it registers the network
 * observer and shows a no-internet prompt. Device info is saved once in onCreate, and a load event
 * is logged on each onResume.
 */
package com.zenrivio.advisory.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.SplashScreen1;
import com.zenrivio.advisory.device.DeviceRegisterationService;
import com.zenrivio.advisory.utils.AppConstants.EVENT_TRACKING;
import com.zenrivio.advisory.utils.SettingsPrompt;
import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.network.NetworkChangedObserver;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import elmetor.analytics.api.facade.Analytics;

public class EulaFragment extends Fragment implements View.OnClickListener {
    private SplashScreen1 activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SplashScreen1; any other activity makes this cast throw
        // ClassCastException.
        this.activity = (SplashScreen1) activity;
    }

    @Override
    public void onClick(View v) {
        SplashScreen1 splashcreen = (SplashScreen1) getActivity();
        // When checkConnected() returns true, acceptance is recorded and the flow moves on.
        // Otherwise the no-internet prompt is shown and nothing is stored.
        if (splashcreen.checkConnected()) {
            // ConfigManager2 is initialized with the activity before its runtimeConfig is enabled
            // and applied below.
            ConfigManager2.getInstance();
            ConfigManager2.initialize(activity);
            // Both acceptance flags are stored before the registration service starts.
            PreferenceStorage.getInstance(activity).setEulaAccepted(true);
            PreferenceStorage.getInstance(activity).setEulaAcceptedFromInstall(true);
            ConfigManager2.getInstance().runtimeConfig.setEnabled(true);
            ConfigManager2.getInstance().runtimeConfig.apply();
            activity.startService(new Intent(activity,DeviceRegisterationService.class));
            
            // When ad tracking is off, the event label carries the fixed text adId_disabled
            // instead of the ads id.
            String masterAdId = PreferenceStorage.getInstance(getActivity()).getGoogleAdsId();
            if(PreferenceStorage.getInstance(getActivity()).isAdTrackingEnabled() == false) {
                masterAdId = "adId_disabled";
            }
            
            Analytics.createTrackerById("EULA_UI_ACCEPT")
            .setCategory(EVENT_TRACKING.EULA_UI_ACCEPT.category)
            .setAction(EVENT_TRACKING.EULA_UI_ACCEPT.action)
            .setLabel(String.format(EVENT_TRACKING.EULA_UI_ACCEPT.label, masterAdId))
            .setValue(EVENT_TRACKING.EULA_UI_ACCEPT.value)
            .send();
            
            // Control returns to SplashScreen1 only after the acceptance event has been sent.
            activity.navigateNext();
        } else {
            SplashScreen1 splashscreen1 = (SplashScreen1) getActivity();
            SettingsPrompt sp = splashscreen1.getConnectionHelper();
            NetworkChangedObserver ntwObser = splashscreen1.getNetworkObserver();
            // The same observer is added to getNetworkMonitor() and handed to the prompt, so both
            // see the network change.
            splashscreen1.getNetworkMonitor().registerObserver(ntwObser);
            sp.show(activity,
                    getResources().getString(R.string.no_internet_title),
                    getResources().getString(R.string.no_internet_msg), ntwObser);
        }
        // This toast appears on every click, whether or not the device was connected and
        // acceptance recorded.
        Toast.makeText(activity.getApplicationContext(),getResources().getString(R.string.accepttermandcondition),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is already set here because onAttach runs before onCreate.
        PreferenceStorage storage = PreferenceStorage
                .getInstance(activity);
        // Device info is saved at most once. The flag is set only after saveDeviceInfo returns, so
        // if it throws, the exception is swallowed and the save is tried again on the next
        // onCreate.
        if (!storage.isDeviceInfoSaved()) {
            try {
                storage.saveDeviceInfo();
                storage.setDeviceInfoSaved(true);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View u;

        // Inflating with a null parent means the XML root's layout parameters are not resolved
        // against the container.
        u = inflator.inflate(R.layout.eula_fragment1, null);

        u.findViewById(R.id.button).setOnClickListener(this);
        TextView textView = (TextView) u.findViewById(R.id.licence_agrement);
        // The agreement text is HTML with two links; fromHtml turns the anchors into link spans,
        // and LinkMovementMethod makes them tappable.
        String htmlLInkprivacy = "Get started now. I accept the  <a href=\"http://www.vendor.example/eula.aspx\">" +
                "License Agreement</a> and <a href=\"http://www.vendor.example/privacy-policy.aspx\">" +
                "Privacy Notice</a>.";
        textView.setText(Html.fromHtml(htmlLInkprivacy));
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        return u;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The load event is sent on every resume, so coming back to this screen logs it again.
        String masterAdId = PreferenceStorage.getInstance(getActivity()).getGoogleAdsId();
        if(PreferenceStorage.getInstance(getActivity()).isAdTrackingEnabled() == false) {
            masterAdId = "adId_disabled";
        }
        
        Analytics.createTrackerById("EULA_UI_LOAD")
        .setCategory(EVENT_TRACKING.EULA_UI_LOAD.category)
        .setAction(EVENT_TRACKING.EULA_UI_LOAD.action)
        .setLabel(String.format(EVENT_TRACKING.EULA_UI_LOAD.label, masterAdId))
        .setValue(EVENT_TRACKING.EULA_UI_LOAD.value)
        .send();
    }
}
