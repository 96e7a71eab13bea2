package com.zenrivio.activation.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.SplashScreen;
import com.zenrivio.advisory.device.DeviceRegisterationService;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

/**
 * First-run page of SplashScreen: tells what the app does and takes the acceptance of the terms.
 * Accepting stores both EULA flags, starts the device registration and moves the splash screen on.
 */
public class TutorialFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(inflater.getContext());
        title.setTextSize(24);
        title.setText(R.string.app_name);
        layout.addView(title);

        TextView text = new TextView(inflater.getContext());
        text.setPadding(0, padding, 0, padding);
        text.setText(R.string.tutorial_text);
        layout.addView(text);

        Button accept = new Button(inflater.getContext());
        accept.setText(R.string.tutorial_accept);
        accept.setOnClickListener(this);
        layout.addView(accept);
        return layout;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        PreferenceStorage.getInstance(activity).setEulaAccepted(true);
        PreferenceStorage.getInstance(activity).setEulaAcceptedFromInstall(true);
        activity.startService(new Intent(activity, DeviceRegisterationService.class));
        if (activity instanceof SplashScreen) {
            ((SplashScreen) activity).goToNextScreen();
        }
    }
}
