/*
 * Shows one Advice, read from the launching intent's "adviceObjec" extra in onCreate, as a popup
 * and offers its remedies. setupViews fills in the header, the app icon and label, the summary,
 * the date and the star state. It adds the summary card and then walks the advice's remedies: the
 * first recognised remedy becomes the default shown on the card's update button, and later
 * recognised remedies are added below as views of their own. Analytics events are sent for the
 * default and alternate remedies during setup, for shares, and on destroy. The share helper is
 * created first in onCreate and receives each lifecycle callback and activity result.
 */
package com.zenrivio.advisory.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Applications;
import com.zenrivio.advisory.advice.Remedies;
import com.zenrivio.advisory.advice.Value;
import com.zenrivio.advisory.share.FacebookShareHelper;
import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.advisory.utils.AppConstants.EVENT_TRACKING;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import elmetor.analytics.api.facade.Analytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Full-screen popup for a single Advice read from the intent extras. Touches outside the header
 * and message areas close it, and pausing schedules a close after 800 ms, which resuming cancels.
 */
public class NotificationTransparentActivity extends Activity {
    private LinearLayout mainLayout;
    private RelativeLayout rootLayout;
    private FrameLayout headerLayout;
    private ScrollView messageLayout;
    ScrollView messageScroll;
    private ImageView closeButton;
    private TextView bubbleTitle;
    private LinearLayout contentLayout;
    private TextView adviceTitle;
    private TextView createDate;
    private ImageView appIcon;
    private ImageView shareButton;
    private Button updateButton;
    /**
     * Assigned only from the intent extras in onCreate; setupViews and onDestroy use it without a
     * null check, so the activity depends on the extra being present.
     */
    Advice advice;
    int starCount;
    int adviceId;
    private String shortUrl;
    /**
     * Created along with the activity on the main thread, so it posts to the main looper; onPause
     * schedules the delayed close here and onResume clears everything pending on it.
     */
    private final Handler closeHandler = new Handler();
    private String appLabel;
    /**
     * Starts empty; the uninstall case leaves it unchanged when the app label is empty, so the
     * button then shows whatever text it already held.
     */
    private String remedyText = "";
    private View applicationsView;
    LinearLayout menualLayout;
    /**
     * Read by the add...Remedy methods only when their default flag is true, where it chooses
     * between inserting the new view at index 1 of mainLayout and removing the child at index 1.
     */
    boolean expanded;
    private View settingsView;
    private View manualView;
    private View uninstallView;
    private RelativeLayout uninstallLayout;

    RelativeLayout downArrowButton;
    TextView grayLineText;
    RelativeLayout horizontalView;
    RelativeLayout menuDropDown;
    private RelativeLayout menualRemedyLayout;
    private Typeface typeface;
    ImageView starButton;
    List<Remedies> remedies;
    /**
     * Holds the field default 0 until setupViews picks a default remedy: 1 for uninstall, 2 for
     * replacement, 3 for manual. Once it is nonzero, later remedies are built as extra views
     * instead of changing the button text.
     */
    int remedyMode;
    FacebookShareHelper shareManager;

    /**
     * One listener instance serves the star, share and close buttons.
     */
    View.OnClickListener clickListener = new BubbleClickListener(this);

    /**
     * Sets up views.
     */
    private void setupViews() {

        Typeface tf = com.zenrivio.advisory.utils.Utility.getTypeface(this, "fonts/Roboto-Light.ttf");
        Typeface genTfBold = com.zenrivio.advisory.utils.Utility.getTypeface(this, "fonts/Roboto-Medium.ttf");

        bubbleTitle = (TextView) findViewById(R.id.bubble_title_textview);
        bubbleTitle.setTypeface(tf);

        rootLayout = (RelativeLayout) findViewById(R.id.bubble_root_layout);
        contentLayout = (LinearLayout) findViewById(R.id.bubble_content_layout);

        headerLayout = (FrameLayout) findViewById(R.id.bubble_header_layout);

        messageLayout = (ScrollView) findViewById(R.id.bubble_message_layout);
        // Same view as messageLayout, held in a second field that is passed to the alternate-apps
        // and manual-remedy views as their scroll container.
        messageScroll = ((ScrollView) findViewById(R.id.bubble_message_layout));

        ImageView headerBG = (ImageView) findViewById(R.id.bubble_header_background);
        int priority = advice.getPriority();
        // Header colour by priority: 5 orange, 10 red, anything else green
        if (5 == priority) {
            headerBG.setImageResource(R.drawable.bubble_popup_floating_icon_bg_o);
        } else if (10 == priority) {
            headerBG.setImageResource(R.drawable.bubble_popup_floating_icon_bg_r);
        } else {
            headerBG.setImageResource(R.drawable.bubble_popup_floating_icon_bg_g);
        }

        adviceId = advice.getId();

        appIcon = (ImageView) findViewById(R.id.bubble_app_icon);

        // getApplicationInfo throws when the package is not installed; the catch then clears the
        // icon and sets the "(unknown)" label that the remedy button texts are built from.
        try {

            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(advice.getPackageName(), 0);
            Drawable d = pm.getApplicationIcon(appInfo);
            appIcon.setImageDrawable(d);
            appLabel = appInfo != null ? pm.getApplicationLabel(appInfo).toString() : "(unknown)";
        } catch (Exception e) {
            appIcon.setImageDrawable(null);
            appLabel = "(unknown)";
        }

        adviceTitle = (TextView) findViewById(R.id.advice_title_textview);
        adviceTitle.setText(advice.getSummary());
        adviceTitle.setTypeface(genTfBold);

        createDate = (TextView) findViewById(R.id.advice_create_date_textview);
        // formatDate returns an empty string for a null or unparsable date, so the field is then
        // left blank.
        createDate.setText(formatDate(advice.getCreatedDate()));
        createDate.setTypeface(genTfBold);

        starButton = (ImageView) findViewById(R.id.bubble_star_button);
        starButton.setOnClickListener(clickListener);
        starCount = advice.getStars();
        // A zero star count shows the unstarred icon; any other count, negative included, shows
        // the starred one.
        if (starCount == 0){
            starButton.setImageResource(R.drawable.star_icon_n);
        }else{
            starButton.setImageResource(R.drawable.star_icon_p);
        }

        shareButton = (ImageView) findViewById(R.id.bubble_share_button);
        shareButton.setOnClickListener(clickListener);

        closeButton = (ImageView) findViewById(R.id.bubble_close_button);
        closeButton.setOnClickListener(clickListener);

        mainLayout = (LinearLayout) findViewById(R.id.lmainlayout);

        // Has to run before the next lookup, because it creates settingsView, which contains the
        // update button.
        addInfoCard(mainLayout);

        updateButton = (Button) settingsView.findViewById(R.id.updatesettingButton);
        updateButton.setTypeface(tf);
        updateButton.setAllCaps(false);

        remedies = advice.getRemedies();

        // A remedy is considered only if it has a non-empty type and a non-null value. Because
        // remedyMode starts at 0, the first recognised remedy sets the default. For example, types
        // [uninstallRemedy, replaceRemedy] give mode 1 with the uninstall text on the button, and
        // the second entry is added as an alternate-apps view.
        if (remedies != null) {

            for (Remedies remedy : remedies) {

                if (remedy != null && !TextUtils.isEmpty(remedy.getType())) {
                    Value value = remedy.getValue();

                    if (value != null  ) {

                        // The type string must match a RemediTypes constant name exactly; any
                        // other type is skipped.
                        AppConstants.RemediTypes remediType;
                        try {
                            remediType = AppConstants.RemediTypes.valueOf(remedy.getType());
                        } catch (IllegalArgumentException e) {
                            continue;
                        }
                        switch (remediType) {

                            case manualRemedy:
                                if (remedyMode == 0) {
                                    remedyMode = 3;
                                    // The button text joins the prefix string, the app label and
                                    // the suffix string, separated by single spaces.
                                    remedyText = getResources().getString(R.string.change_app_settings_prefix) + " " + appLabel + " " + getResources().getString(R.string.change_app_settings_suffix);
                                    updateButton.setText(remedyText);
                                } else {
                                    addManualRemedy(remedy.getValue(), false);
                                }
                                break;

                            case replaceRemedy:

                                if (remedyMode == 0) {
                                    remedyMode = 2;
                                    remedyText = getResources().getString(R.string.get_alternate_app);
                                    updateButton.setText(remedyText);
                                } else {
                                    // Adds nothing when the value's application list is null or
                                    // empty.
                                    addApplicationsRemedy(value.getApplications(), false);
                                }
                                break;

                            case uninstallRemedy:

                                if (remedyMode == 0) {
                                    remedyMode = 1;
                                    // With an empty label the button keeps remedyText's previous
                                    // value.
                                    if (!TextUtils.isEmpty(appLabel)) {
                                        remedyText = getResources().getString(R.string.uninstall) + " " + appLabel;
                                    }
                                    updateButton.setText(remedyText);
                                } else {
                                    addUninstallRemedy(remedy.getValue(), false);
                                }
                                break;
                        }
                    }

                }
            }
        }

        /***ANALYTICS: Default Remedy UI Triggered */
        if(advice.getRemedies() != null && !advice.getRemedies().isEmpty() && advice.getRemedies().get(0) != null && advice.getRemedies().get(0).getValue() != null){
            // Reports entry 0 of the list as the default, whichever remedy the loop above chose,
            // and only when entry 0 and its value are non-null.
            Analytics.createTrackerById("NOTIFICATION_UI_DEFAULT_REMEDY")
                    .setCategory(EVENT_TRACKING.NOTIFICATION_UI_DEFAULT_REMEDY.category)
                    .setAction(EVENT_TRACKING.NOTIFICATION_UI_DEFAULT_REMEDY.action)
                    .setLabel(String.format(EVENT_TRACKING.NOTIFICATION_UI_DEFAULT_REMEDY.label, advice.getRemedies().get(0).getValue().getId()))
                    .setValue(EVENT_TRACKING.NOTIFICATION_UI_DEFAULT_REMEDY.value)
                    .send();

            if(advice.getRemedies().size()>1){
                String altReme = "";
                int x =0;
                // Every entry after index 0 that has a value adds its label, formatted with the
                // value id and followed by a space, to one string sent as a single alternate
                // event. x only ever reaches 1, so only the first entry is skipped.
                for(Remedies re : advice.getRemedies()){
                    if(x==0){
                        x++;
                        continue;
                    }else if(re != null && re.getValue() != null){
                        altReme += String.format(EVENT_TRACKING.NOTIFICATION_UI_DEFAULT_REMEDY.label,re.getValue().getId())+" ";
                    }
                }
                Analytics.createTrackerById("NOTIFICATION_UI_ALTERNATE_REMEDY")
                        .setCategory(EVENT_TRACKING.NOTIFICATION_UI_ALTERNATE_REMEDY.category)
                        .setAction(EVENT_TRACKING.NOTIFICATION_UI_ALTERNATE_REMEDY.action)
                        .setLabel(altReme)
                        .setValue(EVENT_TRACKING.NOTIFICATION_UI_ALTERNATE_REMEDY.value)
                        .send();
            }
        }

        // Attached last, once remedyMode and remedyText are settled for this setup.
        updateButton.setOnClickListener(new UpdateClickListener(this));
    }

    /**
     * Run in background.
     */
    void runInBackground(int adviceId, int remedyType) {
        // Each call starts a new thread; BackgroundTask receives the activity, the remedy type and
        // the advice id.
        new Thread(new BackgroundTask(this, remedyType, adviceId)).start();
    }

    /**
     * Adds the info card.
     *
     * @param mainLayout the main layout
     */
    private void addInfoCard(LinearLayout mainLayout) {

        if (advice != null) {
            Typeface genTfBold = com.zenrivio.advisory.utils.Utility.getTypeface(this, "fonts/Roboto-Medium.ttf");
            AdviceSummary adviceSummary = new AdviceSummary(getApplicationContext(), null, null);
            settingsView = adviceSummary.createView(genTfBold, advice, advice.getPackageName());
            // Added to mainLayout; the remedy methods later insert or remove at index 1 of this
            // same layout.
            mainLayout.addView(settingsView);

        }

    }

    void addUninstallRemedy(Value model, boolean isDefault) {

        AdviceNotificationView adviceView = new AdviceNotificationView(getApplicationContext(), null, null);
        adviceView.setAdvice(advice);
        uninstallView = adviceView.createView(typeface, advice, model, advice.getPackageName(), appLabel, isDefault);

        // With the default flag set, expanded decides between inserting the new view at index 1
        // and removing whatever child sits at index 1; without the flag the view is added at the
        // end.
        if (isDefault && expanded) {
            mainLayout.addView(uninstallView, 1);
        } else if (isDefault && expanded == false) {
            mainLayout.removeViewAt(1);
        } else {
            mainLayout.addView(uninstallView);
        }

        // The uninstall section inside the new view is made visible whichever branch ran.
        uninstallLayout = (RelativeLayout) uninstallView.findViewById(R.id.uninstall_layout);
        uninstallLayout.setVisibility(View.VISIBLE);

    }

    void addApplicationsRemedy(List<Applications> appsList, boolean isDefaultRemedy) {

        // A null or empty list builds nothing and leaves mainLayout as it is.
        if (appsList != null && appsList.size() > 0) {
            AlternateAppsView alternateAppsView = new AlternateAppsView(getApplicationContext());
            alternateAppsView.setAdvice(advice);
            alternateAppsView.setScrollView(messageScroll);
            applicationsView = alternateAppsView.buildView(typeface, appsList, null, messageScroll, isDefaultRemedy, advice);

            horizontalView = (RelativeLayout) applicationsView.findViewById(R.id.horizontalview);
            grayLineText = (TextView) applicationsView.findViewById(R.id.gray_line_textview2);
            downArrowButton = (RelativeLayout) applicationsView.findViewById(R.id.downarrowbutton);


            // Same index-1 insert-or-remove rule as addUninstallRemedy.
            if (isDefaultRemedy && expanded) {
                mainLayout.addView(applicationsView, 1);
            } else if (isDefaultRemedy && expanded == false) {
                mainLayout.removeViewAt(1);
            } else {
                mainLayout.addView(applicationsView);
            }

        }

    }

    /**
     * Bounds are inclusive on all four edges and taken in screen coordinates. For a view at (100,
     * 200) that is 50 wide and 40 high, x from 100 to 150 and y from 200 to 240 count as inside,
     * so (150, 240) is inside and (151, 240) is not.
     */
    private boolean isInsideView(View view, int x, int y) {

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int xLoc = location[0];
        int yLoc = location[1];
        int width = view.getWidth();
        int height = view.getHeight();

        if (x < xLoc || x > xLoc + width || y < yLoc || y > yLoc + height) {
            return false;
        }
        return true;
    }

    private String formatDate(String dateStr) {

        String formattedDate = "";
        if (dateStr == null) {
            return formattedDate;
        }
        try {

            // Parses a local timestamp with a 'T' between date and time, then reformats it as
            // abbreviated month, day and year in the default locale; any parse failure falls
            // through to the empty result.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            Date date = sdf.parse(dateStr);
            cal.setTime(date);

            sdf = new SimpleDateFormat("MMM dd, yyyy");
            formattedDate = sdf.format(cal.getTime());
        } catch (Exception e) {
        }

        return formattedDate;

    }

    final void close() {
        finish();

    }

    final void addManualRemedy(Value manualRemedyModel, boolean isDefault) {

        ManualRemedyView remedyView = new ManualRemedyView(getApplicationContext());
        remedyView.setScrollView(messageScroll);
        manualView = remedyView.createView(typeface, advice, manualRemedyModel, appLabel, messageScroll, isDefault);

        // The manual section inside the new view starts hidden.
        menualLayout = (LinearLayout) manualView.findViewById(R.id.menualremedilayout1);
        menualLayout.setVisibility(View.GONE);

        if (isDefault && expanded) {
            mainLayout.addView(manualView, 1);
        } else if (isDefault && expanded == false) {
            mainLayout.removeViewAt(1);
        } else {
            mainLayout.addView(manualView);
        }

        // Looked up across the whole window after the view is added, so they resolve only when a
        // view carrying these ids is attached.
        menualRemedyLayout = (RelativeLayout) findViewById(R.id.menualremedilayout);
        menuDropDown = (RelativeLayout) findViewById(R.id.menulremedilaytdropdawon);

    }

    void trackShare(String type) {
        // A null share type is formatted into the label as an empty string.
        Analytics.createTrackerById("NOTIFICATION_UI_SHARE")
                .setCategory(EVENT_TRACKING.NOTIFICATION_UI_SHARE.category)
                .setAction(EVENT_TRACKING.NOTIFICATION_UI_SHARE.action)
                .setLabel(String.format(EVENT_TRACKING.NOTIFICATION_UI_SHARE.label, (type == null ? "" : type)))
                .setValue(EVENT_TRACKING.NOTIFICATION_UI_SHARE.value)
                .send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share helper whatever its request code.
        shareManager.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created and given the saved state before the layout is set, because
        // onPause, onResume, onSaveInstanceState and onDestroy all call it.
        shareManager = new FacebookShareHelper(this);
        shareManager.create(this, savedInstanceState);
        setContentView(R.layout.bubble_layout);
        typeface = com.zenrivio.advisory.utils.Utility.getTypeface(this, "fonts/Roboto-Regular.ttf");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The sender must use exactly this key. With no extras, advice stays null, and
            // setupViews needs it non-null because it reads the priority at once.
            advice = (Advice) bundle.getSerializable("adviceObjec");
            shortUrl = advice.getShortUrl();
        }

        // Runs after setContentView, since it looks up views in bubble_layout.
        setupViews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shareManager.destroy();
        // The dismiss event carries the advice id and is sent on every destroy, including after a
        // touch-to-close or the delayed close.
        Analytics.createTrackerById("NOTIFICATION_UI_DISMISS")
                .setCategory(EVENT_TRACKING.NOTIFICATION_UI_DISMISS.category)
                .setAction(EVENT_TRACKING.NOTIFICATION_UI_DISMISS.action)
                .setLabel(String.format(EVENT_TRACKING.NOTIFICATION_UI_DISMISS.label, advice.getId()))
                .setValue(EVENT_TRACKING.NOTIFICATION_UI_DISMISS.value)
                .send();
    }


    @Override
    protected void onPause() {
        super.onPause();
        shareManager.pause();

        // If the activity is not resumed within 800 ms, DelayedCloseTask runs; onResume removes it
        // first when the user comes straight back.
        closeHandler.postDelayed(new DelayedCloseTask(this), 800);

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Clears the star-advice-notification preference flag when the activity returns from being
        // stopped.
        if (PreferenceStorage.getInstance(getApplicationContext()).isStarAdviceNotification()) {
            PreferenceStorage.getInstance(getApplicationContext()).setStarAdviceNotification(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null token removes every pending callback and message, including the close scheduled
        // in onPause.
        closeHandler.removeCallbacksAndMessages(null);
        shareManager.resume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        shareManager.saveState(outState);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        boolean hit = true;

        // Touches inside the header or the message scroll area get the default handling; any other
        // touch closes the popup and is reported as consumed.
        if (isInsideView(headerLayout, eventX, eventY)) {
            return super.onTouchEvent(event);
        }
        if (isInsideView(messageLayout, eventX, eventY)) {
            return super.onTouchEvent(event);
        }

        close();

        return hit;
    }

    public void showDeviceMenu(View view) {

        PopupMenu popup = new PopupMenu(this, view);
        popup.inflate(R.menu.menu);

        invalidateOptionsMenu();
        // Item clicks go to a DeviceMenuItemListener that holds this activity.
        popup.setOnMenuItemClickListener(new DeviceMenuItemListener(this));
        popup.show();

    }


}
