/*
 * Shows a system-window dialog about one advice: the app's icon, the advice summary and its
 * priority level. Its buttons open the inbox, open the advice, or just close the dialog. show()
 * starts an 8-second DismissTimer whose ticks update the right button's countdown and whose finish
 * dismisses the dialog. dismiss() tells a user close from a timeout by whether countDownTimer is
 * still set, and sends the matching analytics event and screen view. The views exist only after
 * onCreate, which sets ready so that updateAdviceView can fill them.
 */
package com.zenrivio.advisory.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.advisory.utils.Utility;

import elmetor.analytics.api.facade.Analytics;

public class ExitDialog extends Dialog {
    private static String TAG = "AppExitDialog";

    private Button leftButton;
    private TextView titleView;
    private TextView adviceTitleView;
    private TextView adviceLevelView;
    private ImageView appIconView;
    private ImageView adviceLevelIcon;

    /**
     * Package-visible so DismissTimer can rewrite its countdown text.
     */
    Button rightButton;
    /**
     * Non-null while the countdown runs. DismissTimer.onFinish clears it before dismissing, which
     * is how dismiss knows the dialog timed out.
     */
    CountDownTimer countDownTimer;

    private View closeButton;

    /**
     * Read by MiddleLayoutClickListener for the advice id. show and dismiss format its id into
     * their analytics labels.
     */
    Advice advice;
    /**
     * Set in onCreate once the views are bound; until then updateAdviceView does nothing.
     */
    private boolean ready;

    public ExitDialog(Context context, Advice advice) {
        super(context);
        this.advice = advice;
    }

    private void updateAdviceView() {
        // Skips filling the views before onCreate has found them, when they are still null.
        if (!ready || advice == null) {
            return;
        }

        String appName = advice.getPackageName();

        PackageManager pm = getContext().getPackageManager();

        // If the package is not installed, the icon view keeps whatever the layout set; the
        // exception is only printed.
        try {
            Drawable icon = pm.getApplicationIcon(appName);

            appIconView.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        adviceTitleView.setText(advice.getSummary());

        // Only priorities 0, 5 and 10 map to a level. Any other value leaves the level icon and
        // text as the layout set them.
        switch (advice.getPriority()) {
            case 0:
                adviceLevelIcon.setImageResource(R.drawable.criticality_icon_none);
                adviceLevelView.setText(R.string.low_advice);
                break;
            case 5:
                adviceLevelIcon.setImageResource(R.drawable.criticality_icon_normal);
                adviceLevelView.setText(R.string.normal_advice);
                break;
            case 10:
                adviceLevelIcon.setImageResource(R.drawable.criticality_icon_critical);
                adviceLevelView.setText(R.string.critical_advice);
                break;
        }
    }

    @Override
    public void dismiss() {
        // The window closes first. Cancelling the running timer afterwards stops it from firing
        // onFinish and dismissing a second time.
        super.dismiss();

        // A running timer means the user closed the dialog; otherwise it timed out
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;

            Analytics.createTrackerById("CLOSE_DIALOG_UI_CLOSE")
                    .setCategory(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_CLOSE.category)
                    .setAction(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_CLOSE.action)
                    .setLabel(String.format(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_CLOSE.label,
                            advice.getId()))
                    .setValue(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_CLOSE.value).send();
            Analytics.createTrackerByName(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_CLOSE.screen)
                    .asScreenView().send();
        } else {
            Analytics.createTrackerById("CLOSE_DIALOG_UI_CLOSE")
                    .setCategory(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_TIME_CLOSE.category)
                    .setAction(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_TIME_CLOSE.action)
                    .setLabel(String.format(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_TIME_CLOSE.label,
                            advice.getId()))
                    .setValue(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_TIME_CLOSE.value).send();
            Analytics.createTrackerByName(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_TIME_CLOSE.screen)
                    .asScreenView().send();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ready = true;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.alert_exit_dialog, null);
        // TYPE_PHONE makes this a system-level window that can appear over other apps. It is set
        // here, before show adds the window.
        getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        setContentView(view);

        Typeface regularFont = Utility.getTypeface(getContext(), "fonts/Roboto-Regular.ttf");
        Typeface mediumFont = Utility.getTypeface(getContext(), "fonts/Roboto-Medium.ttf");

        leftButton = (Button) view.findViewById(R.id.left_button);
        leftButton.setTypeface(mediumFont);
        leftButton.setOnClickListener(new LeftButtonClickListener(this));
        rightButton = (Button) view.findViewById(R.id.right_button);
        rightButton.setTypeface(regularFont);
        rightButton.setOnClickListener(new RightButtonClickListener(this));

        closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new CloseButtonClickListener(this));

        // The initial label uses the same 8 seconds as the 8000 ms passed to DismissTimer in show,
        // so the two values must change together.
        String rightButtonText = String.format(
                getContext().getResources().getText(R.string.button_exit_right_title).toString(),
                //Advice interval set to 8 seconds.
                8);
        rightButton.setText(rightButtonText);

        titleView = (TextView)view.findViewById(R.id.title_textview);
        titleView.setTypeface(regularFont);
        adviceTitleView = (TextView)view.findViewById(R.id.advice_title_textview);
        adviceTitleView.setTypeface(regularFont);
        adviceLevelView = (TextView)view.findViewById(R.id.advice_level_textview);
        adviceLevelView.setTypeface(regularFont);
        appIconView = (ImageView)view.findViewById(R.id.app_icon_imageview);
        adviceLevelIcon = (ImageView)view.findViewById(R.id.advice_level_imageview);

        LinearLayout middleLayout = (LinearLayout)view.findViewById(R.id.middle_layout);
        middleLayout.setOnClickListener(new MiddleLayoutClickListener(this));

        // Runs once every view is bound and ready is true, so the advice fills in on first
        // creation.
        updateAdviceView();
    }

    @Override
    public void show() {
        // On the first show, super.show() creates the dialog, which runs onCreate and binds the
        // views before the timer starts.
        super.show();

        // Cancels a timer left from an earlier show, so two countdowns never dismiss the same
        // dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new DismissTimer(this,
                //Advice interval set to 8 seconds.
                8 * 1000, 1000);

        countDownTimer.start();

        // Logged on every show, with the advice id as the label argument.
        Analytics.createTrackerById("CLOSE_DIALOG_UI_LOAD")
                .setCategory(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_LOAD.category)
                .setAction(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_LOAD.action)
                .setLabel(String.format(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_LOAD.label, advice.getId()))
                .setValue(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_LOAD.value).send();
        Analytics.createTrackerByName(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_LOAD.screen)
                .asScreenView().send();
    }
}
