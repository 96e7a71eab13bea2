/*
 * Runs the advice inbox screen: a RecyclerView of advices fed by AdviceAdapter, a filter popup, a
 * sort popup, and a header whose text views get a Roboto face. Reloads go through scheduleRefresh,
 * which debounces a posted runnable, while filterAndSort and updateTitle apply the filterMode and
 * sortMode read from PreferenceStorage in onCreate. On restart, flags that other screens leave in
 * PreferenceStorage choose between an in-place edit by refreshList and a full reload. Lifecycle
 * methods pair up registrations: the pull listener lives from onCreate to onDestroy and the
 * broadcast receivers from onResume to onPause, and onStart reports analytics for how the screen
 * was reached.
 */
package com.zenrivio.advisory.ui;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.leanplum.Leanplum;
import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.AdviceAdapter;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.advisory.enums.NotificationChannel;
import com.zenrivio.advisory.pull.AdvicePullManager;
import com.zenrivio.advisory.pull.PullListener;
import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.advisory.utils.BrowserUtils;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import elmetor.analytics.api.facade.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the user's advice inbox, with filtering and sorting.
 */
public class AppAdviceActivity extends FragmentActivity {

    final static String TAG = AppAdviceActivity.class.getSimpleName();
    private final long refreshIntervalMillis = 604800L;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView adviceList;
    ArrayList<Advice> advices;
    AdviceAdapter adviceAdapter = new AdviceAdapter();
    BroadcastReceiver packageRemovedReceiver = new AdviceRemovedReceiver(this);
    PopupMenu sortMenu;

    PopupMenu filterMenu;
    private TextView notificationHeader;
    private TextView privacyAppHeader;
    private TextView privacyAppSummary;
    private TextView securityAppHeader;
    private TextView securityAppSummary;
    private TextView generalAppHeader;
    private TextView generalAppSummary;
    private TextView privacyNotificationCount;
    private TextView privacyNotificationType;
    private TextView securityNotificationCount;
    private TextView securityNotificationType;
    private TextView generalNotificationCount;
    private TextView generalNotificationType;
    TextView filterText;
    ImageView filterIcon;
    ImageView sortIcon;
    View noAdvicesView;
    TextView noAdvicesText;
    private ViewGroup headerView;
    Advice selectedAdvice;
    /**
     * -1 shows every advice; other values are matched against each advice's getIsRead, and 1 also
     * turns off the inbox-app grouping in filterAndSort. Replaced by the stored choice in
     * onCreate.
     */
    int filterMode = -1;
    /**
     * 1 keeps the list order after the inbox-app group; any other value sorts with
     * AdviceSortComparator, and 4 makes a star change on restart trigger a full reload.
     */
    int sortMode = 1;
    AccessibilityGuideDialog accessibilityGuide;
    public boolean refreshing;
    Handler handler = new Handler();
    /**
     * One click listener serves the filter icon, filter text and sort icon, and the two popup
     * menus below share the item and dismiss listeners.
     */
    private View.OnClickListener filterClickListener = new SortMenuClickListener(this);
    private PopupMenu.OnMenuItemClickListener menuItemListener = new FilterMenuItemListener(this);
    private PopupMenu.OnDismissListener menuDismissListener = new MenuDismissListener(this);
    private Runnable refreshRunnable = new ReloadRunnable(this);
    private View.OnClickListener adviceClickListener = new AdviceClickListener(this);
    private BroadcastReceiver newRecordReceiver = new AdviceReceiver(this);
    private PullListener pullListener = new PullCallbackAdapter(this);

    private String caller;

    /**
     * Mutates its argument: advices whose id is in AppIdStore are taken out of it and marked read
     * state 2. With no filter the returned list is the argument itself, sorted in place when
     * sortMode is not 1. An empty list is returned untouched.
     */
    ArrayList<Advice> filterAndSort(ArrayList<Advice> advices) {
        if (!advices.isEmpty()) {
            ArrayList<Advice> displayedAdvices = new ArrayList<Advice>();

            List<Integer> inBoxAppList = AppIdStore.getInstance(this).getAppIds();

            ArrayList<Advice> installedFirst = null;

            // Under filter 1 no grouping happens. Walking backwards lets remove(i) keep lower
            // indices valid, and add(0) while walking back keeps the group in its original order.
            if (filterMode != 1 && inBoxAppList != null) {
                installedFirst = new ArrayList<Advice>();
                for (int i = advices.size() - 1; i >= 0; i--) {
                    Advice a = advices.get(i);
                    for (Integer value : inBoxAppList) {
                        if (value == a.getId()) {
                            a.setIsRead(2);
                            installedFirst.add(0, a);
                            advices.remove(i);
                            // Stops at the first matching id, so a repeated id in the store moves
                            // the advice only once.
                            break;
                        }
                    }
                }
            }

            // Grouped advices were already removed and so bypass the filter; they are always
            // shown. Example: ids 5, 7, 9 with store ids [9, 5], filter 0 and advice 7 unread (0)
            // gives group [5, 9] and filtered [7].
            if (filterMode != -1) {
                for (Advice a : advices) {
                    if (a.getIsRead() == filterMode) {
                        displayedAdvices.add(a);
                    }
                }
            } else {
                displayedAdvices = advices;
            }

            // With sortMode 1 the example yields [5, 9, 7]; otherwise the group and the rest are
            // sorted separately, so inbox-app advices stay ahead whatever the comparator says.
            if (sortMode == 1) {
                if (installedFirst != null) {
                    displayedAdvices.addAll(0, installedFirst);
                }
            } else {
                AdviceSortComparator adviceSortComparator = new AdviceSortComparator(this);
                if (installedFirst != null) {
                    Collections.sort(installedFirst, adviceSortComparator);
                    Collections.sort(displayedAdvices, adviceSortComparator);
                    installedFirst.addAll(displayedAdvices);
                    displayedAdvices = installedFirst;
                } else {
                    Collections.sort(displayedAdvices, adviceSortComparator);
                }
            }

            advices = displayedAdvices;
        }
        return advices;
    }

    private void bindHeaderViews(ViewGroup headerView) {
        Typeface roboto = Utility.getTypeface(this, "fonts/Roboto-Medium.ttf");
        notificationHeader = (TextView) headerView.findViewById(R.id.notification_header);
        privacyAppHeader = (TextView) headerView.findViewById(R.id.privacy_app_header);
        privacyAppSummary = (TextView) headerView.findViewById(R.id.privacy_app_summary);
        securityAppHeader = (TextView) headerView.findViewById(R.id.security_app_header);
        securityAppSummary = (TextView) headerView.findViewById(R.id.security_app_summary);
        generalAppHeader = (TextView) headerView.findViewById(R.id.general_app_header);
        generalAppSummary = (TextView) headerView.findViewById(R.id.general_app_summary);
        privacyNotificationCount = (TextView) headerView.findViewById(R.id.noof_privacy_notifications);
        privacyNotificationType = (TextView) headerView.findViewById(R.id.type_privacy_notifications);
        securityNotificationCount = (TextView) headerView.findViewById(R.id.noof_security_notifications);
        securityNotificationType = (TextView) headerView.findViewById(R.id.type_security_notifications);
        generalNotificationCount = (TextView) headerView.findViewById(R.id.noof_general_notifications);
        generalNotificationType = (TextView) headerView.findViewById(R.id.type_general_notifications);
        // filterText is looked up in the activity layout rather than in headerView, so this must
        // run after setContentView.
        filterText = (TextView) findViewById(R.id.filter_text);
        notificationHeader.setTypeface(roboto);
        privacyAppHeader.setTypeface(roboto);
        privacyAppSummary.setTypeface(roboto);
        securityAppHeader.setTypeface(roboto);
        securityAppSummary.setTypeface(roboto);
        generalAppHeader.setTypeface(roboto);
        generalAppSummary.setTypeface(roboto);
        privacyNotificationCount.setTypeface(roboto);
        privacyNotificationType.setTypeface(roboto);
        securityNotificationCount.setTypeface(roboto);
        securityNotificationType.setTypeface(roboto);
        generalNotificationCount.setTypeface(roboto);
        generalNotificationType.setTypeface(roboto);
        filterText.setTypeface(roboto);
    }

    /**
     * Applies a change made on another screen to the in-memory list without reloading: isRefresh
     * true removes the advice at the stored index, and false updates its stars from the stored
     * value. Nothing happens when advices is null or empty, so the empty view is not updated then.
     */
    private void refreshList(boolean isRefresh) {
        if (advices != null) {
            int adviceSize = advices.size();
            try {
                if (adviceSize > 0) {
                    if (isRefresh == true) {
                        // Under filter 0 or 2 the list is left as it is.
                        if (filterMode == 0 || filterMode == 2) {

                        } else {

                            advices.remove(PreferenceStorage.getInstance(getApplicationContext()).getDeletedAdviceIndex());
                        }

                        DebugLog.error(TAG, "refreshLIstView  size  " + advices.size());
                    } else {
                        // The stored index is reused here as the position of the starred or
                        // unstarred advice. Under filter mode 0 that advice already left the list.
                        int index = PreferenceStorage.getInstance(getApplicationContext()).getDeletedAdviceIndex();
                        DebugLog.error(TAG, "refreshLIstView  index  " + index);
                        if (filterMode != 0) {
                            // An index outside the list makes get throw; the catch below logs it,
                            // and the reset to -1 and the adapter update are skipped.
                            advices.get(index).setStars(PreferenceStorage.getInstance(getApplicationContext()).getAdviceStarUnstarValue());
                        }
                    }
                    // Clearing the stored index to -1 keeps a later call from acting on the same
                    // position twice.
                    PreferenceStorage.getInstance(getApplicationContext()).setDeletedAdviceIndex(-1);
                    adviceAdapter.setAdvices(advices);
                    if (advices.isEmpty()) {
                        noAdvicesText.setText(R.string.no_advices);
                        noAdvicesView.setVisibility(View.VISIBLE);
                        adviceList.setVisibility(View.INVISIBLE);
                    } else {
                        adviceList.setVisibility(View.VISIBLE);
                        noAdvicesView.setVisibility(View.GONE);


                    }
                }

            } catch (Exception e) {
                DebugLog.error(TAG, "refreshLIstView  " + e);
            }

        }

    }

    /**
     * Runs once: the flag defaults to true, is read, then set false with a synchronous commit, so
     * one analytics task per browser package is submitted only on the first call and later calls
     * find false and submit nothing.
     */
    private void trackAllBrowsers() {
        SharedPreferences prefs = AppAdviceActivity.this.getSharedPreferences("ga_allbrowsers", Context.MODE_PRIVATE);
        boolean value = prefs.getBoolean("ga_allbrowsers", true);
        prefs.edit().putBoolean("ga_allbrowsers", false).commit();
        if (value) {
            for (String packageName : BrowserUtils.getBrowserPackages(this)) {
                BackgroundExecutor.submit(new BrowserAnalyticsTask(this, packageName));
            }
        }
    }

    /**
     * Sets the filter label and the action bar title, adding a count in parentheses when it is
     * above zero. With no filter the count is the whole list size; otherwise read state 2 is
     * counted as 0, so isRead values [2, 0, 1] under filter 0 give 2. Filter values other than -1,
     * 0 and 1 leave the label unchanged.
     */
    final void updateTitle() {
        ActionBar actionBar = getActionBar();
        int unreadMessages = 0;
        if (filterMode == -1) {
            filterText.setText(R.string.filter_all);
            unreadMessages = advices.size();
        } else {
            for (int i = 0; i < advices.size(); ++i) {
                int isRead = advices.get(i).getIsRead();
                if (isRead == 2) {
                    isRead = 0;
                }
                if (isRead == filterMode) {
                    ++unreadMessages;
                }
            }
            if (filterMode == 0) {
                filterText.setText(R.string.filter_unread);
            } else if (filterMode == 1) {
                filterText.setText(R.string.filter_read);
            }
        }
        if (unreadMessages == 0) {
            String title = getResources().getString(R.string.Advice_Inbox);
            actionBar.setTitle("  " + title);
        } else {
            String title = getResources().getString(R.string.Advice_Inbox);
            actionBar.setTitle("  " + title + " (" + unreadMessages + ")");
        }
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
    }

    /**
     * Cancels any pending reload before posting a new one 500 ms out, so several calls in a row
     * collapse into one reload after the last.
     */
    final void scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 500);
    }

    /**
     * Runs AdviceRefreshTask on BackgroundExecutor instead of the main thread.
     */
    final void refreshInBackground() {
        BackgroundExecutor.submit(new AdviceRefreshTask(this));
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.appadvice_activity);

        Intent intent = getIntent();
        if (intent != null) {
            caller = intent.getStringExtra("caller");

            // 0, the default when the extra is absent, means there is no advice to open.
            int adviceId = intent.getIntExtra("adviceId", 0);
            if (adviceId > 0) {
                AdviceNavigator.openAdvice(this, adviceId);
            }
        }
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        adviceList = (RecyclerView) findViewById(R.id.advice_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adviceList.setAdapter(adviceAdapter);

        adviceList.setLayoutManager(linearLayoutManager);
        adviceAdapter.setItemClickListener(adviceClickListener);

        noAdvicesView = findViewById(R.id.noadvices);
        noAdvicesText = (TextView) findViewById(R.id.noadvices_text);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with attachToRoot false, so the header is not added to adviceList here;
        // bindHeaderViews only needs it to find its text views.
        headerView = (ViewGroup) inflater.inflate(R.layout.advice_listview_header, adviceList, false);
        bindHeaderViews(headerView);
        advices = new ArrayList<Advice>();

        PreferenceStorage preferenceStorage = PreferenceStorage.getInstance(this);
        filterMode = preferenceStorage.getInboxFilterType();
        sortMode = preferenceStorage.getInboxSortType();
        // advices and the stored filter must be loaded before updateTitle, so that the label
        // names the stored filter.
        updateTitle();

        filterIcon = (ImageView) findViewById(R.id.filter_icon);
        filterIcon.setOnClickListener(filterClickListener);

        filterText.setOnClickListener(filterClickListener);

        sortIcon = (ImageView) findViewById(R.id.sort_icon);
        sortIcon.setOnClickListener(filterClickListener);

        // Each popup is anchored to the view it drops from: the sort icon or the filter box.
        sortMenu = new PopupMenu(this, sortIcon);
        MenuInflater sortMenuInflater = sortMenu.getMenuInflater();
        sortMenuInflater.inflate(R.menu.sort_menu, sortMenu.getMenu());
        sortMenu.setOnMenuItemClickListener(menuItemListener);
        sortMenu.setOnDismissListener(menuDismissListener);

        filterMenu = new PopupMenu(this, findViewById(R.id.filter_box));
        final MenuInflater filterMenuInflater = filterMenu.getMenuInflater();
        filterMenuInflater.inflate(R.menu.filter_menu, filterMenu.getMenu());
        filterMenu.setOnMenuItemClickListener(menuItemListener);
        filterMenu.setOnDismissListener(menuDismissListener);

        // Registered here and removed in onDestroy, so pull callbacks reach the activity for its
        // whole lifetime.
        AdvicePullManager.getInstance(this).addListener(pullListener);

        PreferenceStorage.getInstance(this).getGcmToken();

        adviceAdapter.setDisplayMode(2, 0);

        // The first load of the list happens 500 ms after creation, through the debounced reload.
        scheduleRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.appadvice_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdvicePullManager.getInstance(getApplicationContext()).removeListener(pullListener);
        // Detaching the adapter releases it from the RecyclerView once the screen is torn down.
        adviceList.setAdapter(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newRecordReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(packageRemovedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean handled = true;
        // Returns true for home, policy and settings; other items go to the superclass.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.policy) {
            Uri uriUrl = Uri.parse("http://www.vendor.example/privacy-policy.aspx");
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            // Opens the privacy policy page in whatever app handles web links.
            startActivity(launchBrowser);
        } else if (id != android.R.id.home) {
            if (id == R.id.settings) {
                Intent settingsIntent = new Intent(AppAdviceActivity.this, SettingsActivity.class);
                startActivity(settingsIntent);
            } else {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;

    }


    @Override
    public void onPause() {
        super.onPause();
        // Guide monitoring is stopped while paused and its state is refreshed on resume; both
        // calls are skipped while it is null.
        if (accessibilityGuide != null) {
            accessibilityGuide.stopMonitoring();
        }
        // Receivers registered in onResume are removed here, so new-record and package-removed
        // broadcasts are handled only while the screen is in the foreground.
        unregisterReceiver(newRecordReceiver);
        unregisterReceiver(packageRemovedReceiver);
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // Each flag set by another screen is cleared before it is acted on, so it fires once; a
        // deletion takes precedence over a star change in the same restart.
        if (PreferenceStorage.getInstance(getApplicationContext()).isAdviceDeleted()) {
            PreferenceStorage.getInstance(getApplicationContext()).setAdviceDeleted(false);
            refreshList(true);
        } else if (PreferenceStorage.getInstance(getApplicationContext()).isAdviceStarStarted()) {
            PreferenceStorage.getInstance(getApplicationContext()).setAdviceStarStarted(false);
            // With sortMode 4 a star change reloads the whole list instead of editing it in place.
            if (sortMode == 4) {
                scheduleRefresh();
            } else {
                refreshList(false);
            }
        }
        if (PreferenceStorage.getInstance(getApplicationContext()).isStarAdviceIdNotification()) {
            PreferenceStorage.getInstance(getApplicationContext()).setStarAdviceIdNotification(false);
            scheduleRefresh();
        }

        // Runs even when a reload is pending, so the title matches the list as it stands now; a
        // scheduled reload may change it later.
        updateTitle();
        if (PreferenceStorage.getInstance(getApplicationContext()).isPackageUninstalled()) {
            PreferenceStorage.getInstance(getApplicationContext()).setPackageUninstalled(false);
            // The removed package's advices left the database while another screen showed, so the
            // list and title are reloaded from it.
            scheduleRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (accessibilityGuide != null) {
            accessibilityGuide.refreshState();
        }
        registerReceiver(newRecordReceiver, new IntentFilter("com.zenrivio.advisory.application.PrivacyCompassDB.action.NewRecord"));

        registerReceiver(packageRemovedReceiver, new IntentFilter("Package Removed"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // resetState runs on every start, before the analytics below.
        PreferenceStorage.getInstance(this).resetState();

        trackAllBrowsers();

        // The caller extra read in onCreate selects which entry event is sent; a null or unknown
        // caller falls to the inbox-load event.
        if (NotificationChannel.SystemNotification.name().equals(caller)) {
            Leanplum.track("Inbox", "SystemNotification");
            Analytics.createTrackerById("SYS_NOTIF_UI_GOTO_INBOX").setCategory(AppConstants.EVENT_TRACKING.SYS_NOTIF_UI_GOTO_INBOX.category).setAction(AppConstants.EVENT_TRACKING.SYS_NOTIF_UI_GOTO_INBOX.action).setLabel(AppConstants.EVENT_TRACKING.SYS_NOTIF_UI_GOTO_INBOX.label).setValue(AppConstants.EVENT_TRACKING.SYS_NOTIF_UI_GOTO_INBOX.value).send();
            Analytics.createTrackerByName(AppConstants.EVENT_TRACKING.SYS_NOTIF_UI_GOTO_INBOX.screen).asScreenView().send();
        } else if (NotificationChannel.CloseDialogue.name().equals(caller)) {
            Leanplum.track("Inbox", "CloseDialogue");
            Analytics.createTrackerById("CLOSE_DIALOG_UI_GOTO_INBOX").setCategory(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_GOTO_INBOX.category).setAction(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_GOTO_INBOX.action).setLabel(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_GOTO_INBOX.label).setValue(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_GOTO_INBOX.value).send();
            Analytics.createTrackerByName(AppConstants.EVENT_TRACKING.CLOSE_DIALOG_UI_GOTO_INBOX.screen).asScreenView().send();
        } else {
            String gaid = PreferenceStorage.getInstance(this).getGoogleAdsId();
            // With ad tracking off, the label carries a fixed marker instead of the advertising
            // id, and a missing id becomes an empty string.
            if (!PreferenceStorage.getInstance(this).isAdTrackingEnabled()) {
                gaid = "adId_disabled";
            }
            Analytics.createTrackerById("INBOX_UI_LOAD").setCategory(AppConstants.EVENT_TRACKING.INBOX_UI_LOAD.category).setAction(AppConstants.EVENT_TRACKING.INBOX_UI_LOAD.action).setLabel(String.format(AppConstants.EVENT_TRACKING.INBOX_UI_LOAD.label, gaid == null ? "" : gaid)).setValue(AppConstants.EVENT_TRACKING.INBOX_UI_LOAD.value).send();
            Analytics.createTrackerByName(AppConstants.EVENT_TRACKING.INBOX_UI_LOAD.screen).asScreenView().send();
        }

        PreferenceStorage preferenceStorage = PreferenceStorage.getInstance(this);
        // Stored per-advice push receipt counts are sent as one event each and then cleared, so
        // every count is reported once.
        SparseArray<Double> adviceIDAndCount = preferenceStorage.getReceiveNotifications();
        if (adviceIDAndCount.size() > 0) {

            for (int i = 0; i < adviceIDAndCount.size(); i++) {
                // Example: a key of 12 mapped to 3.0 sends advice 12 with count 3.
                int adviceId = Double.valueOf(adviceIDAndCount.keyAt(i)).intValue();
                int count = adviceIDAndCount.get(adviceId).intValue();
                Analytics.createTrackerById("ADVICE_PUSH_RECEIVED").setCategory(AppConstants.EVENT_TRACKING.ADVICE_PUSH_RECEIVED.category).setAction(AppConstants.EVENT_TRACKING.ADVICE_PUSH_RECEIVED.action)
                        .setLabel(String.format(AppConstants.EVENT_TRACKING.ADVICE_PUSH_RECEIVED.label, adviceId, count)).setValue(0).send();
            }
            preferenceStorage.clearReceiveNotifications();
        }
    }
}
