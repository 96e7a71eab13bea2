/*
 * Runs the scan step of quick setup. onCreate starts a CounterTimer, given
 * StepOneCountdownListener and StepOneAppListener, and holds a partial wake lock.
 * StepOneCountdownListener.onComplete releases that lock, marks first run done and commits the
 * transaction opened here to swap in ScanStateFragment. The listener fields are built with a
 * reference to this fragment and read or write its package-private state: activity, transaction,
 * wakeLock, scanState and timerStarted. onAttach must run before onCreate, since onCreate uses the
 * activity.
 */
package com.zenrivio.advisory.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.application.AdviceMarker;
import com.zenrivio.advisory.application.Refreshable;
import com.zenrivio.advisory.packagechange.PackageChangeCallback;
import com.zenrivio.advisory.utils.AppConstants.SCREEN_TRACKING;
import com.zenrivio.advisory.utils.CounterTimer;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import elmetor.analytics.api.facade.Analytics;

/**
 * This Fragment is responsible for showing the Scan Page of quickSetup.
 */
public class QuickSetupStepOneFragment extends Fragment
{
    /**
     * Set in onAttach; the listeners reach the activity through this field.
     */
    QuickSetupActivity activity;
    /**
     * Opened once in onCreate and committed later by StepOneCountdownListener; a
     * FragmentTransaction can be committed only once.
     */
    FragmentTransaction transaction;
    private TextView scanProgressText;
    private TextView stepOneText;
    private TextView adviceText;
    private ImageView appIcon;
    private TextView appNameText;
    private Context appContext;
    private PackageManager packageManager;
    private CounterTimer countDownTimer;
    /**
     * Acquired in onCreate, then released and nulled by StepOneCountdownListener.
     */
    PowerManager.WakeLock wakeLock;
    int scanState = 0;
    AdviceMarker changeListener = new StepOneChangeListener(this);
    boolean timerStarted = false;
    /**
     * Handed to the CounterTimer in onCreate, along with appListener.
     */
    PackageChangeCallback packageChangeListener = new StepOneCountdownListener(
            this);
    Refreshable appListener = new StepOneAppListener(this);

    /**
     * Looks up the views of the scan page and applies their fonts.
     * 
     * @param view
     *        the inflated scan page.
     */

    private void initLayoutIds(View view)
    {
        // Any failure in these lookups is logged and swallowed, leaving the remaining views unset.
        try
        {
            final Typeface roboto_light = Utility.getTypeface(activity, "fonts/Roboto-Light.ttf");
            final Typeface roboto_regular = Utility.getTypeface(activity, "fonts/Roboto-Regular.ttf");
            final Typeface roboto_medium = Utility.getTypeface(activity, "fonts/Roboto-Medium.ttf");
            stepOneText = (TextView) view.findViewById(R.id.quick_setup_step_one);
            scanProgressText = (TextView) view.findViewById(R.id.scan_in_Progress_Textview);
            adviceText = (TextView) view.findViewById(R.id.expert_app_advice_textview);
            appIcon = (ImageView) view.findViewById(R.id.scan_app_icon);
            appNameText = (TextView) view.findViewById(R.id.app_name);
            scanProgressText.setTypeface(roboto_light);
            adviceText.setTypeface(roboto_light);
            appNameText.setTypeface(roboto_regular);
            stepOneText.setTypeface(roboto_medium);
        }
        catch (Exception e)
        {
            DebugLog.error("QuickSetupStepOneFragment", "Exception  initLayoutIds " + e);
        }
    }

    /**
     * Keeps a reference to the hosting quick setup activity.
     */
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        this.activity = (QuickSetupActivity) activity;
        this.appContext = activity.getApplicationContext();
    }

    /**
     * Starts the scan countdown and holds a wake lock while it runs.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Opened here but committed only on completion, in StepOneCountdownListener.
        transaction = activity.beginFragmentTransaction();
        packageManager = activity.getPackageManager();
        countDownTimer = new CounterTimer(5000L, 1000L, packageChangeListener, appListener);
        countDownTimer.start();
        PowerManager powerManager = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
        // Uses default reference counting: the one acquire here is matched by the one release in
        // StepOneCountdownListener.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
        wakeLock.acquire();
        // Marks the countdown as begun; StepOneCountdownListener sets it again on completion.
        timerStarted = true;
        Analytics.createTrackerByName(SCREEN_TRACKING.App_Scan.name()).build().track();
    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.quicksetup_stepone_fragment, container, false);
        initLayoutIds(view);
        return view;
    }

    /** Method call when quick setup first Screen first step one pause. */
    public void onPause()
    {
        super.onPause();
    }

    /** Method call when quick setup first Screen first step one resume. */
    public void onResume()
    {
        super.onResume();
        DebugLog.debug("QuickSetupStepOneFragment", "TutorialFragment  onResume");

        if (timerStarted)
        {
        }
    }

    /** Method call when quick setup first Screen first step one stop. */
    public void onStop()
    {
        super.onStop();
        // Runs on every stop, so leaving the screen before the scan ends still records the first
        // run as completed.
        PreferenceStorage.getInstance(activity).setFirstRunCompleted(true);
    }
}
