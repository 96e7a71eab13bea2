/*
 * Shows the scan-result page: the number of apps scanned, a detail line, and an inbox button whose
 * InboxClickListener moves on to the dashboard. The host activity is captured in onAttach and used
 * for preferences and strings, so the views are built after attachment.
 */
package com.zenrivio.advisory.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

public class ScanStateFragment extends Fragment {
    /**
     * Set in onAttach. InboxClickListener reads it to start the dashboard and to finish the host.
     */
    Activity activity;
    private Button inboxButton;
    private TextView appsCountView, adviceCountView;
    /**
     * Created with the fragment, before onAttach; it reads activity only when clicked.
     */
    View.OnClickListener clickListener = new InboxClickListener(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dashboard_scan_state_2, container, false);
        initViews(rootView);
        return rootView;

    }

    private void initViews(View rootView) {
        // Any exception, such as a null from a missing view, is swallowed. That leaves the
        // remaining views unset and the page as inflated.
        try {
            Typeface lightTypeface = Utility.getTypeface(getActivity(), "fonts/Roboto-Light.ttf");
            Typeface regularTypeface = Utility.getTypeface(getActivity(), "fonts/Roboto-Regular.ttf");

            inboxButton = (Button)rootView.findViewById(R.id.inboxButton);
            appsCountView = (TextView)rootView.findViewById(R.id.numbersofapps);
            adviceCountView = (TextView)rootView.findViewById(R.id.numberOfAdvice);
            inboxButton.setOnClickListener(clickListener);
            inboxButton.setTypeface(lightTypeface);
            // The app count comes from stored preferences; 12 gives the text "12 " followed by the
            // apps-scanned string.
            int appsCount = PreferenceStorage.getInstance(activity).getAppCount();
            appsCountView.setText(appsCount + " " + activity.getResources().getString(R.string.apps_scaned));
            adviceCountView.setText(activity.getResources().
                    getString(R.string.apps_scaned_detail_information));
            appsCountView.setTypeface(lightTypeface);
            adviceCountView.setTypeface(lightTypeface);
        } catch (Exception e) { }
    }
}
