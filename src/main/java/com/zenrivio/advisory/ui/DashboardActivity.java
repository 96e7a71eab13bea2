/*
 * Runs the main dashboard: a five-page auto-scrolling banner with three dot indicators, a menu
 * popup, and four cards that open search, advice, an external keyboard app or its store page, and
 * the app store screen, with Analytics events on card clicks and on every start. onCreate builds
 * the views, queues DashboardInitTask when no GCM token is stored, and decides whether to show
 * AccessibilityGuideDialog, disabling the cards while it is pending. onPause stops the dialog and
 * onResume refreshes it. onResume also re-enables the cards once the accessibility service is on
 * and the EULA was accepted. onStart queues AdviceCountTask.
 */
package com.zenrivio.advisory.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.advisory.utils.DisplayUtils;
import com.zenrivio.advisory.utils.NotificationTracking;
import com.zenrivio.advisory.utils.UrlOpener;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.app.IntentHelper;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import com.zenrivio.privacyadvisiorimplementation.advisory.PrivacyAdvisoryComponent;
import elmetor.analytics.api.facade.Analytics;

import java.util.ArrayList;
import java.util.List;

public class DashboardActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Replaced with a new popup on every menu click.
     */
    MenuPopupWindow menuPopup;
    /**
     * Created in onCreate only when the guide must be shown; onPause and onResume skip it while it
     * is null.
     */
    AccessibilityGuideDialog accessibilityDialog;
    ViewPager viewPager;
    private AdvicePagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private ImageView firstPage;
    private ImageView secondpage;
    private ImageView thirdpage;
    private View mSearchCard;
    private View mAdviceCard;
    private View mKeyboardCard;
    private View mAppstoreCard;
    private View mMenue;
    /**
     * One week in milliseconds, as compared with System.currentTimeMillis differences.
     */
    private final long WEEK = 86400 * 7 * 1000L;

    /**
     * Created with the instance, before onCreate, so it already exists when initViews posts the
     * first scroll message.
     */
    Handler handler = new AutoScrollHandler(this);

    private void initViews() {
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        fragments = new ArrayList<>();
        // Item types run 3, 1, 2, 3, 1. Pages 0 and 3 share type 3 and pages 1 and 4 share type 1,
        // and updatePageIndicator maps each of those pairs to one dot.
        fragments.add(new GalleryItemFragment().setItemType(3));
        fragments.add(new GalleryItemFragment().setItemType(1));
        fragments.add(new GalleryItemFragment().setItemType(2));
        fragments.add(new GalleryItemFragment().setItemType(3));
        fragments.add(new GalleryItemFragment().setItemType(1));
        pagerAdapter = new AdvicePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // pageChangeListener is a field initializer, so it is already set here even though it is
        // declared below this method.
        viewPager.addOnPageChangeListener(pageChangeListener);
        firstPage = (ImageView) this.findViewById(R.id.firstPage);
        secondpage = (ImageView) this.findViewById(R.id.secondpage);
        thirdpage = (ImageView) this.findViewById(R.id.thirdpage);
        firstPage.setImageResource(R.drawable.img_pagination_active);
        secondpage.setImageResource(R.drawable.img_pagination_default);
        thirdpage.setImageResource(R.drawable.img_pagination_default);
        // Starts on page 1, the page whose dot was just marked active above.
        viewPager.setCurrentItem(1);
        // First auto-scroll message, delivered to AutoScrollHandler after 3000 ms.
        handler.sendEmptyMessageDelayed(1002, 3000);

        mSearchCard = this.findViewById(R.id.search_card);
        mAdviceCard = this.findViewById(R.id.advice_card);
        mKeyboardCard = this.findViewById(R.id.keyboard_card);
        mAppstoreCard = this.findViewById(R.id.appstore_card);
        mMenue = this.findViewById(R.id.menue);
        mMenue.setOnClickListener(this);
        this.findViewById(R.id.menue_child).setOnClickListener(this);
        mSearchCard.setOnClickListener(this);
        mAdviceCard.setOnClickListener(this);
        mKeyboardCard.setOnClickListener(this);
        mAppstoreCard.setOnClickListener(this);
        // The header icon gets its own DeviceIdTapListener rather than this activity's onClick.
        this.findViewById(R.id.header_icon).setOnClickListener(new DeviceIdTapListener(this));
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new BannerPageChangeListener(this);

    /**
     * Clears all three dots, then lights one. Index 1 or 4 lights the first, 2 the second, and 0
     * or 3 the third, so index 3 lights thirdpage. Any other index leaves all three at the default
     * image.
     */
    void updatePageIndicator(int index) {
        firstPage.setImageResource(R.drawable.img_pagination_default);
        secondpage.setImageResource(R.drawable.img_pagination_default);
        thirdpage.setImageResource(R.drawable.img_pagination_default);
        switch (index) {
            case 1:
            case 4:
                firstPage.setImageResource(R.drawable.img_pagination_active);
                break;
            case 2:
                secondpage.setImageResource(R.drawable.img_pagination_active);
                break;
            case 0:
            case 3:
                thirdpage.setImageResource(R.drawable.img_pagination_active);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because window features can't be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dashboard);

        // On Lollipop and later the status bar is made translucent, and the statubar view is given
        // the status bar's height so it fills the strip the bar overlays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            findViewById(R.id.statubar).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utility.getStatusBarHeight(getResources())));
        }
        initViews();
        // Queued only when no GCM token is stored, and on PrivacyAdvisoryComponent.executor, not
        // BackgroundExecutor.
        if (TextUtils.isEmpty(PreferenceStorage.getInstance(this).getGcmToken()))
            PrivacyAdvisoryComponent.executor.submit(new DashboardInitTask(this));


        // The guide is considered only when Utility says the usage-access prompt is needed. If the
        // accessibility service is already on, the else branch marks setup as done and closes any
        // dialog that is showing.
        if (Utility.needsUsageAccessPrompt(this)) {
            if (!Utility.isAccessibilityServiceEnabled(this)) {
                PreferenceStorage preferenceStorage = PreferenceStorage.getInstance(this);
                boolean hasGrantedAppUsagePrivilege = Utility.hasUsageStatsPermission(this);
                long time = preferenceStorage.getPopupAccessibilityTime();
                long now = System.currentTimeMillis();
                long timediff = now - time;
                // Shows the guide every time usage-stats permission is missing, otherwise at most
                // once per WEEK. A last popup 8 days ago gives 691,200,000 ms, above 604,800,000,
                // so the guide shows; one 6 days ago gives 518,400,000 ms, so it does not.
                if (!hasGrantedAppUsagePrivilege || timediff > WEEK) {
                    // Stamping now before showing restarts the weekly window, and setup is marked
                    // as not done until the service is enabled.
                    preferenceStorage.setPopupAccessibilityTime(now);
                    preferenceStorage.setSetupAccessibility(false);
                    if (accessibilityDialog == null) {
                        accessibilityDialog = new AccessibilityGuideDialog(this);
                    }
                    // Without usage-stats permission, back and outside touches can't dismiss the
                    // dialog; with it, the dialog stays cancelable.
                    if (!hasGrantedAppUsagePrivilege) {
                        accessibilityDialog.setCancelable(false);
                        accessibilityDialog.setCanceledOnTouchOutside(false);
                    }
                    // The cards stay disabled until onResume finds the accessibility service
                    // enabled and the EULA accepted.
                    setCardsEnabled(false);
                    // The dialog is shown 1000 ms later through a Handler on the UI thread's
                    // looper, since onCreate runs on that thread.
                    new Handler().postDelayed(new DashboardShowDialogTask(this), 1000);
                    Analytics.createTrackerById("DASHBOARD_UI_POP_ACCESSBILITY")
                            .setCategory(AppConstants.EVENT_TRACKING.DASHBOARD_UI_POP_ACCESSBILITY.category)
                            .setAction(AppConstants.EVENT_TRACKING.DASHBOARD_UI_POP_ACCESSBILITY.action)
                            .setLabel(AppConstants.EVENT_TRACKING.DASHBOARD_UI_POP_ACCESSBILITY.label)
                            .setValue(AppConstants.EVENT_TRACKING.DASHBOARD_UI_POP_ACCESSBILITY.value).send();

                }
            } else {
                if (!PreferenceStorage.getInstance(this).getSetupAccessibility()) {
                    PreferenceStorage.getInstance(this).setSetupAccessibility(true);
                }
                if (accessibilityDialog != null && accessibilityDialog.isShowing()) {
                    accessibilityDialog.dismiss();
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != accessibilityDialog) {
            // Paired with refreshState in onResume; both are skipped when the dialog was never
            // created.
            accessibilityDialog.stopMonitoring();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != accessibilityDialog) {
            accessibilityDialog.refreshState();
        }

        // This only ever enables the cards; if either condition fails, they keep whatever state
        // they had.
        if (Utility.isAccessibilityServiceEnabled(this) && PreferenceStorage.getInstance(this).isEulaAcceptedFromInstall()) {
            setCardsEnabled(true);
        }
    }

    /**
     * Covers the same seven views that initViews makes clickable, so a disabled dashboard ignores
     * every card, menu and header tap.
     */
    private void setCardsEnabled(boolean enable) {
        mMenue.setEnabled(enable);
        this.findViewById(R.id.menue_child).setEnabled(enable);
        mSearchCard.setEnabled(enable);
        mAdviceCard.setEnabled(enable);
        mKeyboardCard.setEnabled(enable);
        mAppstoreCard.setEnabled(enable);
        this.findViewById(R.id.header_icon).setEnabled(enable);
    }

    private void openSecureSearch() {
        // Clears the search first-use flag before launching. SINGLE_TOP reuses
        // SecureSearchActivity when it is already on top instead of stacking a second copy.
        PreferenceStorage.getInstance(this).setSearchFirstUse(false);
        Intent intent = IntentHelper
                .createIntent(DashboardActivity.this, SecureSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void showMenuPopup() {
        // A new popup is made on each call. It drops down from tittleview with an x offset of 180
        // dp, which is 360 px at density 2.
        menuPopup = new MenuPopupWindow(this, new MenuItemClickListener(this));
        menuPopup.showAsDropDown(findViewById(R.id.tittleview), DisplayUtils.dpToPx(this, 180.0F), 0);
    }


    private void loadData() {
        // Called from onStart, so the advice count is reloaded each time the dashboard becomes
        // visible.
        BackgroundExecutor.submit(new AdviceCountTask(this));
    }


    @Override
    protected void onStart() {
        super.onStart();
        loadData();
        Analytics.createTrackerById("DASHBOARD_UI_APP_OPEN")
                .setCategory(AppConstants.EVENT_TRACKING.DASHBOARD_UI_APP_OPEN.category)
                .setAction(AppConstants.EVENT_TRACKING.DASHBOARD_UI_APP_OPEN.action)
                .setLabel(AppConstants.EVENT_TRACKING.DASHBOARD_UI_APP_OPEN.label)
                .setValue(AppConstants.EVENT_TRACKING.DASHBOARD_UI_APP_OPEN.value).send();
        NotificationTracking.reportDailySearchCount(DashboardActivity.this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 0:
                openSecureSearch();
                break;
            case R.id.menue_child:
            case R.id.menue:
                showMenuPopup();
                break;
            case R.id.search_card:
                openSecureSearch();
                Analytics.createTrackerById("DASHBOARD_UI_SEARCH")
                        .setCategory(AppConstants.EVENT_TRACKING.DASHBOARD_UI_SEARCH.category)
                        .setAction(AppConstants.EVENT_TRACKING.DASHBOARD_UI_SEARCH.action)
                        .setLabel(AppConstants.EVENT_TRACKING.DASHBOARD_UI_SEARCH.label)
                        .setValue(AppConstants.EVENT_TRACKING.DASHBOARD_UI_SEARCH.value).send();
                break;
            case R.id.advice_card:
                startActivity(IntentHelper.createIntent(this, AppAdviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                Analytics.createTrackerById("DASHBOARD_UI_ADVICE")
                        .setCategory(AppConstants.EVENT_TRACKING.DASHBOARD_UI_ADVICE.category)
                        .setAction(AppConstants.EVENT_TRACKING.DASHBOARD_UI_ADVICE.action)
                        .setLabel(AppConstants.EVENT_TRACKING.DASHBOARD_UI_ADVICE.label)
                        .setValue(AppConstants.EVENT_TRACKING.DASHBOARD_UI_ADVICE.value).send();
                break;
            case R.id.keyboard_card:
                // If the keyboard app is installed, its launcher activity is looked up by name and
                // started through an explicit component. Otherwise its store page opens, a
                // campaign record goes into AdviceDatabase, and a campaign event with a fixed
                // label is sent.
                if (Utility.isPackageInstalled(DashboardActivity.this, "com.zenrivio.mmi.safekbd")) {
                    String launcherName = Utility.getLauncherActivityName(DashboardActivity.this, "com.zenrivio.mmi.safekbd");
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.zenrivio.mmi.safekbd", launcherName));
                    startActivity(intent);
                    Analytics.createTrackerById("DASHBOARD_UI_KEYBOARD_LUANCH")
                            .setCategory(AppConstants.EVENT_TRACKING.DASHBOARD_UI_KEYBOARD_LUANCH.category)
                            .setAction(AppConstants.EVENT_TRACKING.DASHBOARD_UI_KEYBOARD_LUANCH.action)
                            .setLabel(AppConstants.EVENT_TRACKING.DASHBOARD_UI_KEYBOARD_LUANCH.label)
                            .setValue(AppConstants.EVENT_TRACKING.DASHBOARD_UI_KEYBOARD_LUANCH.value).send();
                } else {
                    UrlOpener.openUrl(DashboardActivity.this, "https://play.google.com/store/apps/details?id=com.zenrivio.mmi.safekbd&referrer=utm_source%3DAPA%26utm_medium%3DReferral%26utm_campaign%3DApps", "com.zenrivio.mmi.safekbd");
                    AdviceDatabase.getInstance(DashboardActivity.this).addCampaignRecord("com.zenrivio.mmi.safekbd", "Dashboard",0,0,"Sp","APA");
                    Analytics.createTrackerById("DASHBOARD_UI_KEYBOARD_COMPAIGN")
                            .setCategory(AppConstants.EVENT_TRACKING.DASHBOARD_UI_KEYBOARD_COMPAIGN.category)
                            .setAction(AppConstants.EVENT_TRACKING.DASHBOARD_UI_KEYBOARD_COMPAIGN.action)
                            .setLabel("APA_safekeyboard")
                            .setValue(AppConstants.EVENT_TRACKING.DASHBOARD_UI_KEYBOARD_COMPAIGN.value).send();
                }

                break;
            case R.id.appstore_card:
                // The app first-use flag is cleared before AppStoreActivity starts.
                PreferenceStorage.getInstance(this).setAppFirstUse(false);
                startActivity(new Intent(DashboardActivity.this, AppStoreActivity.class));
                Analytics.createTrackerById("DASHBOARD_UI_MORE")
                        .setCategory(AppConstants.EVENT_TRACKING.DASHBOARD_UI_MORE.category)
                        .setAction(AppConstants.EVENT_TRACKING.DASHBOARD_UI_MORE.action)
                        .setLabel(AppConstants.EVENT_TRACKING.DASHBOARD_UI_MORE.label)
                        .setValue(AppConstants.EVENT_TRACKING.DASHBOARD_UI_MORE.value).send();
                break;
        }
    }
}
