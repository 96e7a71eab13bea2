/*
 * Shows a horizontally paged list of advice cards or coupons, driven by intent extras that name
 * the calling channel, a foreground package and optional advice and coupon ids. onCreate reads the
 * extras, sizes each card from screen density and wires the RecyclerView to the adapter, spacing
 * decoration and paging scroll listener. It then loads either advices or coupons according to
 * popUpMode. Loading fills the shared advices and coupons lists that showAdviceAt indexes.
 * showAdviceAt marks the shown item read, sends analytics, updates the page label and scrolls the
 * card to the centre. A share helper is forwarded each lifecycle callback, saved state and
 * activity result.
 */
package com.zenrivio.advisory.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.AdviceManager;
import com.zenrivio.advisory.advice.ApplicationVersions;
import com.zenrivio.advisory.advice.Applications;
import com.zenrivio.advisory.advice.Coupon;
import com.zenrivio.advisory.advice.Remedies;
import com.zenrivio.advisory.advice.Targets;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.advisory.enums.NotificationChannel;
import com.zenrivio.advisory.share.FacebookShareHelper;
import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.advisory.utils.NotificationTracking;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import elmetor.analytics.api.facade.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiAdviceActivity extends Activity {
    static String logTag = "MultiAdviceActivity";
    String caller;
    int screenWidth;
    int itemWidth;
    int itemMargin;
    /**
     * Left padding that centres one card: (screenWidth - itemWidth) / 2. For example, a 1080 px
     * screen at density 3 gives itemWidth 930 and leftOffset 75.
     */
    int leftOffset;
    /**
     * Pixels already scrolled. showAdviceAt scrolls by its target distance minus this value, and
     * while it is 0 it scrolls only in coupon mode.
     */
    int scrollOffset;
    LinearLayout.LayoutParams pageLayoutParams;
    Typeface fontRegular, fontLight, fontMedium;
    List<Advice> advices;
    List<Coupon> coupons;
    private View closeButton;
    private TextView pageTextView;
    private RecyclerView recyclerView;
    /**
     * Built in a field initialiser, so it exists before onCreate attaches it to the RecyclerView.
     */
    AdviceListAdapter adapter = new AdviceListAdapter(this);
    FacebookShareHelper shareHelper;
    private PagingScrollListener scrollListener;

    private String topPackageName;
    private int adviceId;
    private int couponId;
    private Coupon currentCoupon;
    /**
     * -1 means nothing has been shown yet, which keeps the first display from counting as a swipe.
     */
    private int currentIndex;
    /**
     * Ids of advices whose remedies were already tracked in this activity instance.
     */
    private List<Integer> readAdviceIds;
    private boolean swipeTracked;
    /**
     * The intent default of -1 is treated like 0 by onCreate.
     */
    int popUpMode = 0;	//0:normal mode; 1:coupon mode

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent, caller and topPackageName stay null and popUpMode keeps its initial 0.
        if ((intent != null)) {
            topPackageName = intent.getStringExtra("topPackageName");
            caller = intent.getStringExtra("caller");
            adviceId = intent.getIntExtra("adviceId", -1);
            couponId = intent.getIntExtra("couponId", -1);
            popUpMode = intent.getIntExtra("couponPopUpMode", -1);
        } else {
        	adviceId = -1;
        	couponId = -1;
        }
        fontRegular = Utility.getTypeface(this, "fonts/Roboto-Regular.ttf");
        fontLight = Utility.getTypeface(this, "fonts/Roboto-Light.ttf");
        fontMedium = Utility.getTypeface(this, "fonts/Roboto-Medium.ttf");

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.multi_advice_activity_layout);
        closeButton = findViewById(R.id.close_button);
        pageTextView = (TextView) findViewById(R.id.advice_page_textview);
        recyclerView = (RecyclerView) findViewById(R.id.advice_gridview);

        scrollOffset = 0;
        currentIndex = -1;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // 310 dp and 10 dp are converted to pixels with the screen density and rounded.
        itemWidth = Math.round(310 * displayMetrics.density);
        itemMargin = Math.round(10 * displayMetrics.density);
        leftOffset = (screenWidth - itemWidth) / 2;
        pageLayoutParams = new LinearLayout.LayoutParams(leftOffset, LinearLayout.LayoutParams.MATCH_PARENT);

        advices = new ArrayList<Advice>();
        coupons = new ArrayList<Coupon>();
        // The lists exist before loading so that loadAdvices and loadCoupons can append to them.
        readAdviceIds = new ArrayList<Integer>();

        closeButton.setOnClickListener(new ActivityCloseClickListener(this));
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));
        scrollListener = new PagingScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        shareHelper = new FacebookShareHelper(this);
        // The share helper receives the saved state so it can restore itself after recreation.
        shareHelper.create(this, savedInstanceState);

        // Any other mode value loads neither list, and the activity stays open with no items.
        if (popUpMode == 0 || popUpMode == -1)
        	loadAdvices();
        else if (popUpMode == 1)
        	loadCoupons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter removes its views from the RecyclerView before the share helper is
        // torn down.
        recyclerView.setAdapter(null);
        shareHelper.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shareHelper.pause();
        // The Handler binds to the current thread's looper, so TopmostCheckTask runs on it 800 ms
        // after the pause.
        new Handler().postDelayed(new TopmostCheckTask(this), 800);
    }

    @Override
    protected void onResume() {
        super.onResume();
        shareHelper.resume();
    }

    /**
     * Lays the cards out with card index where showAdviceAt centres it, and sets scrollOffset to
     * match: a changed list is laid out again with no scroll event, which leaves the offset stale.
     */
    void placeCardAt(int index) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, leftOffset);
        // For example, index 2 with itemWidth 930 and itemMargin 30 gives 2 * 960 = 1920.
        scrollOffset = index * (itemWidth + itemMargin);
    }

    /**
     * Called by both loaders and wherever a page change is reported. It handles advice indexes
     * first, then the coupons that follow them in coupon mode.
     */
    void showAdviceAt(int newIndex) {
        // Clamps into [0, count - 1]. With an empty adapter, the two checks leave the index at 0.
        if (newIndex >= adapter.getItemCount()) {
            newIndex = adapter.getItemCount() - 1;
        }

        if (newIndex < 0) {
            newIndex = 0;
        }

        // Advice work runs only when the index changes. Indexes past the advices fall to the
        // coupon branch, which runs only in coupon mode.
        if (currentIndex != newIndex && newIndex < advices.size()) {

            //showing normal advice
            Advice advice = advices.get(newIndex);

            // Marking read updates the in-memory advice, the database, a notification preference,
            // the app id store and the launcher badge count.
            if (advice != null && advice.getIsRead() == 0) {
                advice.setIsRead(1);
                AdviceDatabase.getInstance(this).markAsRead(advice.getId());
                PreferenceStorage.getInstance(this).setStarAdviceIdNotification(true);
                AppIdStore store = AppIdStore.getInstance(getApplicationContext());
                store.storeAppValue(advice.getPackageName(), advice.getId());
                Utility.updateBadge(this, store.getAppIdCount());
            }
            
            // The target is opened only when the screen was launched from the system notification
            // channel.
            if (NotificationChannel.SystemNotification.name().equals(caller))
            	openAdviceTarget(advice);
            
            // The swipe event is sent once per instance, and only when there are several advices
            // and a previous page was shown.
            if (!swipeTracked && advices.size() > 1 && -1 != currentIndex) {
                swipeTracked = true;
                String category = NotificationTracking.getDefaultCategory(caller);
                if (category != null)
                	Analytics.createTrackerById("MULTI_ADVICE_UI_SWIPE")
                		.setCategory(category)
                		.setAction("Multi_Adv_" + AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_SWIPE.action)
                		.setLabel(AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_SWIPE.label)
                		.setValue(AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_SWIPE.value).send();
            }

            //track default remedy for certain advice
            trackDefaultRemedy(advice);
        } else if (popUpMode == 1) { 
			// In coupon mode, coupons follow the advices. With 0 advices and 3 coupons, index 2
			// reads coupons.get(2), while an index of 3 or more returns without touching the page
			// label.
			if (coupons.size() == 0 || newIndex >= advices.size() + coupons.size())
				return;
        	
        	//showing coupon advice
			Coupon coupon = coupons.get(newIndex - advices.size());
			if(NotificationChannel.SystemNotification.name().equals(caller))
				this.showCoupon(coupon);
			// The coupon is marked read whenever it is shown, whatever the caller.
			AdviceDatabase.getInstance(getApplicationContext()).markCouponAsRead(coupon.getId());
		}

        currentIndex = newIndex;
        // The label is one-based; index 1 of 5 items shows "2/5".
        pageTextView.setText(String.format("%d/%d", currentIndex + 1, adapter.getItemCount()));
        // The offset is the screen centre minus the centre of the card at currentIndex. With 1080,
        // 75, 930 and 30, index 0 gives 540 - 540 = 0 and index 1 gives 540 - 1500 = -960.
        int offset = ((screenWidth >> 1) - (leftOffset + (itemWidth >> 1) + (itemWidth + itemMargin) * currentIndex));
        DebugLog.debug(logTag, "mXScroll:" + scrollOffset + " offset:" + offset);
        // The absolute offset is used, so the scroll always goes rightwards by that distance minus
        // what is already scrolled.
        if (0 != scrollOffset || popUpMode == 1)
            recyclerView.smoothScrollBy(Math.abs(offset) - scrollOffset, 0);
    }

    /**
     * The first remedy is the default and the rest are alternates; nothing is tracked when the
     * first has no value, and alternates without one are left out. readAdviceIds limits this to
     * once per advice per activity.
     */
    private void trackDefaultRemedy(Advice advice) {
        if (advice == null || advice.getRemedies() == null || advice.getRemedies().isEmpty()
                || advice.getRemedies().get(0) == null || advice.getRemedies().get(0).getValue() == null || caller == null)
            return;

        String category = NotificationTracking.getDefaultCategory(caller);
        
        // The category is checked here, after the null guards, so a caller without a tracking
        // category sends nothing.
        if (category == null || readAdviceIds.contains(advice.getId()))
            return;

        //track default remedy
        Analytics.createTrackerById("MULTI_ADVICE_UI_DEFAULT_REMEDY").setCategory(category)
			.setAction("Multi_Adv_" + AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_DEFAULT_REMEDY.action)
			.setLabel(String.format(AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_DEFAULT_REMEDY.label,
                        	advice.getRemedies().get(0).getValue().getId()))
			.setValue(AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_DEFAULT_REMEDY.value).send();

        //track alernative remedies:
        if (advice.getRemedies().size() > 1) {
        	// Each alternate's label is followed by a space, so two alternates give two labels
        	// with a trailing space.
        	String label = "";
        	int index = 0;
            for (Remedies remedy : advice.getRemedies()) {
                // The post-increment skips position 0, the default, and counts null remedies too,
                // so positions stay aligned.
                if (index++ == 0 || remedy == null || remedy.getValue() == null)
                    continue;

                label += String.format(AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_ALTERNATE_REMEDY.label, remedy.getValue().getId()) + " ";
            }
            // The event is sent even when every alternate lacked a value and the label is empty.
            Analytics.createTrackerById("MULTI_ADVICE_UI_ALTERNATE_REMEDY").setCategory(category)
	            .setAction("Multi_Adv_" + AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_ALTERNATE_REMEDY.action)
	            .setLabel(label)
	            .setValue(AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_ALTERNATE_REMEDY.value).send();
        }

        // The id is recorded only after both events, so an early return leaves the advice eligible
        // next time.
        readAdviceIds.add(advice.getId());
    }

    /**
     * Passes the coupon id as the notification id to cancel.
     */
    private void showCoupon(Coupon coupon){
    	AdviceNotification.cancelNotification(this, coupon.getId());
    }

	View.OnClickListener itemClickListener = new GotoInboxClickListener(this);
	
	/**
	 * Coupon mode: every stored coupon is paged, and the view starts on the requested one.
	 */
	private void loadCoupons() {
	 	AdviceDatabase database = AdviceDatabase.getInstance(getApplicationContext());
		HashMap<Integer, Coupon> couponsMap = database.getCoupons();
		// HashMap iteration order is unspecified, so page order need not follow coupon ids.
		for (Map.Entry<Integer, Coupon> entry : couponsMap.entrySet()) {
			coupons.add(entry.getValue());
		}
	
		// An unknown couponId gives null. indexOf(null) is then -1 when no null entry exists, and
		// showAdviceAt clamps that to 0.
		currentCoupon = couponsMap.get(couponId);

		int index = coupons.indexOf(currentCoupon);
	
		if (adapter.getItemCount() > 0)
		    showAdviceAt(index);
		else
		    finish();
	}
	
	/**
	 * Expects at least one target and one application entry in it, because each get(0) throws on
	 * an empty list.
	 */
	private void openAdviceTarget(Advice advice){
		String packageName = null;    
		if (advice.getTargets().get(0).getType().equals("appVersionTarget")) { 
		  ApplicationVersions e = advice.getTargets().get(0).getValue().getApplicationVersions()
		                    .get(0); 
		  packageName = e.getPackageName();
		} else if (advice.getTargets().get(0).getType().equals("appTarget")) {
		  Applications appe = advice.getTargets().get(0).getValue().getApplications().get(0);
		  packageName = appe.getPackageName(); 
		}
		// The advice id is used as the notification id to cancel.
		AdviceNotification.cancelNotification(this, advice.getId());
	}
	
	private void loadAdvices() {
	    AdviceDatabase database = AdviceDatabase.getInstance(getApplicationContext());
	    AdviceManager adviceManager = AdviceManager.getInstance((this));
	
	    // An explicit couponId wins. Otherwise the advice manager picks one for the foreground
	    // package, and 0 or less means no coupon.
	    int popUpCouponId = this.couponId > 0 ? this.couponId : adviceManager.selectCouponPopUpId(topPackageName, null);
	    Coupon couponAdvice = null;

	    if (popUpCouponId > 0) {
	        // getCoupon may return null, so the coupon is inserted first and checked on the next
	        // lines.
	        coupons.add(0, database.getCoupon(popUpCouponId));
	        couponAdvice = coupons.get(0);
	
	        if (couponAdvice != null) {
	            // A found coupon is updated, removed from storage and counted as one more popup
	            // shown.
	            database.updateCouponStatus(popUpCouponId, 0);
	            database.removeCoupon(popUpCouponId);
	            adviceManager.incrementCouponPopUpCount();
                
	            // With an explicit coupon, advices stay empty and the method returns without
	            // calling showAdviceAt or finish.
	            if (this.couponId > 0)
	                return;
	        }
	    }
	
	    // If the store returns null, the requested adviceId alone is shown, or the screen closes
	    // when there is none. An empty list instead reaches the finish at the end.
	    List<Integer> appIds = AppIdStore.getInstance(getApplicationContext()).getAppIds();
        if (null == appIds) {
            if (adviceId == -1) {
                finish();
                return;
            }
            appIds = new ArrayList<Integer>();
            appIds.add(adviceId);
        }
            
        Advice tmpAdvice = null;
        for(int i = 0; i < appIds.size(); i++) {
            // Only the first advice stored under each id is used.
            ArrayList<Advice> adviceList = database.getAdvicesById(appIds.get(i));
            if (adviceList != null && adviceList.size() > 0)
            	tmpAdvice = adviceList.get(0);
            else
            	tmpAdvice = null;
            
        	if (tmpAdvice != null) {
                // Advices for the foreground package or the requested id go to the front, later
                // matches ahead of earlier ones. For example, ids [4, 7, 9] with 9 matching give
                // [9, 4, 7].
                if ((topPackageName != null &&
                     topPackageName.equals(tmpAdvice.getPackageName()))
                 || adviceId == appIds.get(i))
                	advices.add(0, tmpAdvice);
                else
                	advices.add(tmpAdvice);
            }
        }
	
	    if (adapter.getItemCount() > 0)
	        showAdviceAt(0);
	    else
	        finish();
	}

    /**
     * finish only schedules the close, so the tracking below still runs. A caller without a
     * category sends nothing.
     */
    final void closeWithTracking() {
    	finish();

        String category = NotificationTracking.getDefaultCategory(caller);
        
        if (category != null)
        	Analytics.createTrackerById("MULTI_ADVICE_UI_CLOSE").setCategory(category)
        			.setAction("Multi_Adv_" + AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_CLOSE.action)
        			.setLabel(AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_CLOSE.label)
        			.setValue(AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_CLOSE.value).send();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so a share dialog's outcome reaches the helper.
        shareHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper's state is restored through create(savedInstanceState) in onCreate.
        shareHelper.saveState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Resets every attached card by hiding its animated layout and showing its middle layout.
        // Only attached children are counted, and the loop stops at the first null child.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int count = layoutManager.getChildCount();
        for (int index = 0; index < count; ++index) {
            View child = layoutManager.getChildAt(index);
            if (null == child)
                break;
            child.findViewById(R.id.animlayout).setVisibility(View.INVISIBLE);
            child.findViewById(R.id.middle_layout).setVisibility(View.VISIBLE);

        }

    }



    @Override
    protected void onStart() {
        super.onStart();
        // A new analytics session, named by the default-remedy screen constant, starts each time
        // the activity becomes visible.
        Analytics.createTrackerByName(AppConstants.EVENT_TRACKING.MULTI_ADVICE_UI_DEFAULT_REMEDY.screen).startSession().send();
    }
}
