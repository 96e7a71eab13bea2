/*
 * Runs a keyword search screen with a text field, a dropdown of past keywords and a scrolling
 * result list. Three paths start a search: the search button, the keyboard's search action, and a
 * new intent with a "word" extra. Each one clears the old results, shows the footer, hides the
 * search button, submits a background task built with this activity, and stores the keyword in
 * history if it is new. Clicking a result row opens a badge dialog chosen by the row's reputation.
 * Analytics events are sent on start, stop, badge click and history pick, each labelled with adId.
 */
package com.zenrivio.advisory.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.search.OnResultClickListener;
import com.zenrivio.advisory.search.SearchAdapter;
import com.zenrivio.advisory.search.SearchResult;
import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.advisory.utils.NotificationTracking;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import elmetor.analytics.api.facade.Analytics;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Callback;

public class SecureSearchActivity extends Activity implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, OnResultClickListener {

    private AutoCompleteTextView searchAutoComplete;
    private Button deleteButton;
    /**
     * Package-visible, as are the fields below it, so the tasks, handlers and callback built with
     * this activity can reach them.
     */
    LoadMoreRecycleView resultList;
    View footerView;
    Button searchButton;
    private ArrayList<String> history;
    List<SearchResult> results;
    /**
     * The query of the current search, set before its task is submitted; cleared to "" by the
     * delete button.
     */
    String keyword;
    int selectedType;
    /**
     * Reset to false when a new search starts and in onPause.
     */
    boolean searching;
    SearchAdapter resultAdapter;
    private ArrayAdapter<String> historyAdapter;
    /**
     * Set in onCreate to the Google ads ID, or to "adId_disabled" when ad tracking is off; every
     * analytics label here starts with it.
     */
    String adId;
    /**
     * Created once per activity instance and holds a reference to it.
     */
    Callback callback = new SecureSearchCallback(this);

    /**
     * Must run after setContentView; findViewById only finds views in the layout that is already
     * set.
     */
    private void initViews() {
        searchAutoComplete = (AutoCompleteTextView) findViewById(R.id.search_auto);
        resultList = (LoadMoreRecycleView) findViewById(R.id.datalist);
        footerView = findViewById(R.id.footer);
        searchButton = (Button) findViewById(R.id.searchstart);
        deleteButton = (Button) findViewById(R.id.deletebt);
    }

    private View.OnClickListener badgeClickListener = new BadgeClickHandler(this);

    private LoadMoreListener loadMoreListener = new LoadMoreHandler(this);

    /**
     * Shows the dialog centred on the root view, then sets the whole window's alpha to 0.3 to dim
     * the screen behind it; the dismiss handler and dialog callback get this activity, the result
     * and the type.
     */
    final void showBadgeDialog(SearchResult result, int type) {
        BadgeDialog dialog = new BadgeDialog(this, type);
        dialog.showAtLocation((View) findViewById(R.id.rootview), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        dialog.setOnDismissListener(new BadgeDialogDismissHandler(this));
        dialog.setCallback(new BadgeDialogCallback(this, result, type));
    }


    /**
     * The label joins adId and the word with "_", after the word goes through
     * NotificationTracking.escapeUnderscores.
     */
    final void trackSearchKeyword(String word) {
        Analytics.createTrackerById ("SECURE_SEARCH_KEYWORD")
                .setCategory(AppConstants.EVENT_TRACKING.SECURE_SEARCH_KEYWORD.category)
                .setAction(AppConstants.EVENT_TRACKING.SECURE_SEARCH_KEYWORD.action)
                .setLabel(adId + "_" + NotificationTracking.escapeUnderscores(word))
                .setValue(AppConstants.EVENT_TRACKING.SECURE_SEARCH_KEYWORD.value).track();
    }

    /**
     * Uses the search field's window token, so the keyboard is hidden for the window that holds
     * that field.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchAutoComplete.getWindowToken(), 0);
    }

    /**
     * Asks for the keyboard only when the input method manager reports no active view; called on
     * focus gain and in onResume.
     */
    private void showKeyboard() {
        final InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive()) {
            imm.showSoftInput(searchAutoComplete, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onResultClick(final int[] location, View v, View itemview) {
        // The row's adapter position doubles as its index in results, because the adapter was
        // built on that same list.
        int i = resultList.getChildAdapterPosition(itemview);
        int reputation = results.get(i).getReputation();
        int type = 0;
        // location is only logged and has no other use here.
        DebugLog.error("location", "x: " + location[0] + " y: " + location[1]);
        // Maps reputation to the badge type; anything at or below 29, including 15 and below,
        // stays 0; 30 to 50 gives 1; above 50 gives 2. Example: reputation 40 fails "<= 29" and
        // passes "<= 50", so type is 1.
        if (reputation > 15) {
            if (reputation <= 29) {
                type = 0;
            } else if (reputation <= 50) {
                type = 1;
            } else if (reputation > 50) {
                type = 2;
            }
        }

        showBadgeDialog(results.get(i), type);
        Analytics.createTrackerById ("SECURE_SEARCH_CLICK_BADGE")
                .setCategory(AppConstants.EVENT_TRACKING.SECURE_SEARCH_CLICK_BADGE.category)
                .setAction(AppConstants.EVENT_TRACKING.SECURE_SEARCH_CLICK_BADGE.action)
                .setLabel(adId + "_" + type)
                .setValue(AppConstants.EVENT_TRACKING.SECURE_SEARCH_CLICK_BADGE.value).track();
    }

    /**
     * Public, takes a View and returns void, which is the form an android:onClick layout handler
     * needs.
     */
    public void backFinish(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Delete empties the field and keyword but leaves the current results on screen.
        if (v.getId() == R.id.deletebt) {
            searchAutoComplete.setText("");
            keyword = "";
        } else if (v.getId() == R.id.searchstart) {
            keyword = searchAutoComplete.getText().toString();
            searchAutoComplete.dismissDropDown();
            if (!TextUtils.isEmpty(keyword)) {
                // Clears the list in place and refreshes the adapter so old rows vanish before the
                // new task runs; the adapter keeps holding this same list.
                results.clear();
                resultAdapter.notifyDataSetChanged();
                searching = false;
                // The footer stays visible and the button hidden until onPause swaps them back.
                footerView.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                hideKeyboard();
                BackgroundExecutor.submit2(new KeywordSearchTask(this));
                // Stored history holds each keyword once; a new keyword is also put at the top of
                // the dropdown. Example: searching "vpn" twice stores it only the first time.
                if (!AdviceDatabase.getInstance(getApplicationContext()).isInSearchHistory(
                        keyword)) {
                    AdviceDatabase.getInstance(getApplicationContext()).addToSearchHistory(
                            keyword);
                    historyAdapter.insert(keyword, 0);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adId is computed before any analytics call, including the one in onStart.
        adId = PreferenceStorage.getInstance(this).isAdTrackingEnabled() ? PreferenceStorage.getInstance(this).getGoogleAdsId() : "adId_disabled";
        // Must come before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_activityview);
        initViews();

        // From Lollipop on, the status bar is made translucent and the statubar view is set to the
        // status bar's height, so the layout below it is not drawn under the bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );

            View view = findViewById(R.id.statubar);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utility.getStatusBarHeight(this.getResources()));
            view.setLayoutParams(layoutParams);
        }

        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        searchAutoComplete.setOnFocusChangeListener(this);
        searchAutoComplete.setOnEditorActionListener(this);
        searchAutoComplete.setOnItemClickListener(this);

        // The single results list, shared with resultAdapter; the search paths clear it and never
        // replace it.
        results = new ArrayList<>();
        history = new ArrayList<>();
        // History is read from the database once here; later additions go through
        // historyAdapter.insert.
        history.addAll(AdviceDatabase.getInstance(getApplicationContext()).getSearchHistory());
        resultAdapter = new SearchAdapter(this, results);
        // Rows get two listeners: badgeClickListener for item clicks and this activity for result
        // clicks (onResultClick).
        resultAdapter.setItemClickListener(badgeClickListener);
        resultAdapter.setResultClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                OrientationHelper.VERTICAL, false);
        resultList.setLayoutManager(linearLayoutManager);
        resultList.setLoadMoreListener(loadMoreListener);
        resultList.setAdapter(resultAdapter);
        resultList.addItemDecoration(new DividerItemDecoration(this, R.drawable.devider_back));


        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, history);
        // A historyAdapter.insert then refreshes the dropdown right away.
        historyAdapter.setNotifyOnChange(true);
        searchAutoComplete.setAdapter(historyAdapter);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled, and it returns true even for an empty
        // keyword, so the event is consumed; other actions return false and get default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = searchAutoComplete.getText().toString();
            searchAutoComplete.dismissDropDown();
            if (!TextUtils.isEmpty(keyword)) {
                results.clear();
                resultAdapter.notifyDataSetChanged();
                searching = false;
                footerView.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.GONE);
                hideKeyboard();
                // Same steps as the search button, but it submits EnterKeySearchTask in place of
                // KeywordSearchTask.
                BackgroundExecutor.submit2(new EnterKeySearchTask(this));
                if (!AdviceDatabase.getInstance(getApplicationContext()).isInSearchHistory(
                        keyword)) {
                    AdviceDatabase.getInstance(getApplicationContext()).addToSearchHistory(
                            keyword);
                    historyAdapter.insert(keyword, 0);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.search_auto) {
            if (hasFocus) {
                showKeyboard();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // AutoCompleteTextView puts the picked entry into the field before calling this listener,
        // so the label carries the chosen history keyword; picking one does not start a search.
        Analytics.createTrackerById ("SECURE_SEARCH_CLICK_HISTORY")
                .setCategory(AppConstants.EVENT_TRACKING.SECURE_SEARCH_CLICK_HISTORY.category)
                .setAction(AppConstants.EVENT_TRACKING.SECURE_SEARCH_CLICK_HISTORY.action)
                .setLabel(adId + "_" + NotificationTracking.escapeUnderscores(searchAutoComplete.getText().toString()))
                .setValue(AppConstants.EVENT_TRACKING.SECURE_SEARCH_CLICK_HISTORY.value).track();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing "word" extra becomes "", which only fills the field with an empty string and
        // skips the search.
        keyword = intent.getStringExtra("word");
        if (keyword == null)
            keyword = "";
        searchAutoComplete.setText(keyword);
        searchAutoComplete.dismissDropDown();

        if (!TextUtils.isEmpty(keyword)) {
            results.clear();
            resultAdapter.notifyDataSetChanged();
            searching = false;
            footerView.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
            hideKeyboard();
            // Uses IntentSearchTask; the history update that follows matches the other two search
            // paths.
            BackgroundExecutor.submit2(new IntentSearchTask(this));
            if (!AdviceDatabase.getInstance(getApplicationContext()).isInSearchHistory(
                    keyword)) {
                AdviceDatabase.getInstance(getApplicationContext()).addToSearchHistory(
                        keyword);
                historyAdapter.insert(keyword, 0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Puts the screen back to idle so a search left in progress does not keep the footer
        // showing after the user returns.
        searching = false;
        footerView.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard is offered each time the screen comes back.
        showKeyboard();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, not only on the first open.
        Analytics.createTrackerById ("SECURE_SEARCH_OPEN")
                .setCategory(AppConstants.EVENT_TRACKING.SECURE_SEARCH_OPEN.category)
                .setAction(AppConstants.EVENT_TRACKING.SECURE_SEARCH_OPEN.action)
                .setLabel(adId)
                .setValue(AppConstants.EVENT_TRACKING.SECURE_SEARCH_OPEN.value).track();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, including going to the background, not only on leaving with back.
        Analytics.createTrackerById ("SECURE_SEARCH_BACK")
                .setCategory(AppConstants.EVENT_TRACKING.SECURE_SEARCH_BACK.category)
                .setAction(AppConstants.EVENT_TRACKING.SECURE_SEARCH_BACK.action)
                .setLabel(adId)
                .setValue(AppConstants.EVENT_TRACKING.SECURE_SEARCH_BACK.value).track();
    }

}
