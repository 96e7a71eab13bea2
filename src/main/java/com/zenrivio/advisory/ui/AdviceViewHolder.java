/*
 * Binds one advice to a reusable card in the multi-advice pager. bindAdvice clears the previous
 * content, then loadAdviceDetails pulls the app name, package, score, link rows and reordered
 * remedies out of the advice, and bindAdviceViews pushes those into the views and builds the
 * remedy cards. Because the holder is recycled, resetViewHolder must run before new content is
 * loaded, or link rows and remedy cards pile up. The expanded flag, flipped by
 * CollapseClickListener, drives updateCollapseState, while a posted CollapseToggleTask decides
 * after layout whether a collapse button is needed at all. Star, share and menu-share actions
 * write back to the advice and record analytics events.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.ApplicationVersions;
import com.zenrivio.advisory.advice.Applications;
import com.zenrivio.advisory.advice.Remedies;
import com.zenrivio.advisory.share.SocialShareHelper;
import com.zenrivio.advisory.utils.AppConstants.EVENT_TRACKING;
import com.zenrivio.advisory.utils.AppConstants.RemediTypes;
import com.zenrivio.advisory.utils.NotificationTracking;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.debug.DebugLog;

import elmetor.analytics.api.facade.Analytics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

class AdviceViewHolder extends MultiAdviceViewHolder
		implements PopupMenu.OnMenuItemClickListener
{
	View view;

	Advice advice;

	private String appPackageName;

	private String appName;

	private float privacyScore;

	/**
	 * When true, updateCollapseState renders the short form (two description lines, no more-info);
	 * when false it renders the full text. resetViewHolder does not touch it.
	 */
	boolean expanded;

	/**
	 * Set by loadAdviceDetails and read by updateCollapseState to decide whether the more-info
	 * header and link rows may be shown.
	 */
	private boolean hasMoreInfo;

	/**
	 * Number of link TextViews inserted at the front of moreInfoLayout, so resetViewHolder can
	 * remove exactly those from index 0 and leave any later children in place.
	 */
	private int linkViewCount;

	/**
	 * The advice's remedies reordered with the chosen replace remedy first; null between reset and
	 * the next load.
	 */
	private List<Remedies> remedies;

	private TextView appNameView;

	private TextView appScoreView;

	private ImageView appIconView;

	private TextView adviceTitleView;

	TextView adviceDescView;

	private ImageView adviceLevelIconView;

	private TextView adviceLevelView;

	private TextView linksHeaderView;

	private TextView linksView;

	private LinearLayout moreInfoLayout;

	private FrameLayout firstRemedyLayout;

	private FrameLayout secondRemedyLayout;

	private FrameLayout thirdRemedyLayout;

	private View inboxButton;

	private CheckBox starButton;

	private View shareButton;

	private View leftPaddingView;

	private View rightPaddingView;

	ImageButton collapseButton;

	private View animLayout;

	private View middleLayout;

	/**
	 * Cleared on every reset and passed to bindConcern.
	 */
	private boolean checked;

	Context context;

	/**
	 * gets views and set typeface and OnCheckedChangeListener for this viewHolder
	 * @param activity the instance of MultiAdviceActivity
	 * @param view the View being held
	 */
	public AdviceViewHolder(final MultiAdviceActivity activity,
			View view) {
		super(activity, view);
		this.view = view;
		context = view.getContext();

		// Starting true means the first updateCollapseState call renders the short form.
		expanded = true;

		appNameView = (TextView) view.findViewById(R.id.app_name);
		appScoreView = (TextView) view.findViewById(R.id.app_score);
		appIconView = (ImageView) view.findViewById(R.id.app_imageview);

		adviceTitleView = (TextView) view.findViewById(R.id.advice_title_textview);
		adviceTitleView.setTypeface(activity.fontMedium);

		adviceDescView = (TextView) view.findViewById(R.id.advice_desc_textview);
		adviceDescView.setTypeface(activity.fontRegular);

		adviceLevelIconView = (ImageView) view.findViewById(R.id.advice_level_imageview);
		adviceLevelView = (TextView) view.findViewById(R.id.advice_level_textview);
		adviceLevelView.setTypeface(activity.fontRegular);

        linksHeaderView = (TextView) view.findViewById(R.id.links_header_textview);
		// Both link views start hidden; only updateCollapseState shows the header, and only when
		// hasMoreInfo is set.
		linksHeaderView.setVisibility(View.GONE);
		linksView = (TextView) view.findViewById(R.id.links_textview);
		linksView.setVisibility(View.GONE);

		moreInfoLayout = (LinearLayout) view.findViewById(R.id.more_information);

		firstRemedyLayout = (FrameLayout) view.findViewById(R.id.first_remedy_layout);
		secondRemedyLayout = (FrameLayout) view.findViewById(R.id.second_remedy_layout);
		thirdRemedyLayout = (FrameLayout) view.findViewById(R.id.third_remedy_layout);

		inboxButton = view.findViewById(R.id.inbox_button);
		// All cards share the activity's single inbox listener rather than one per holder.
		inboxButton.setOnClickListener(activity.itemClickListener);

		starButton = (CheckBox) view.findViewById(R.id.star_button);
		starButton.setOnCheckedChangeListener(new StarCheckedChangeListener(this,
				activity));

		shareButton = view.findViewById(R.id.share_button);
		shareButton.setOnClickListener(new ShareClickListener(this, activity));

		leftPaddingView = view.findViewById(R.id.left_padding_view);
		// Both edge padding views take the activity's page size; bindAdvice later shows at most
		// one of them, depending on where the card sits.
		leftPaddingView.setLayoutParams(activity.pageLayoutParams);

		rightPaddingView = view.findViewById(R.id.right_padding_view);
		rightPaddingView.setLayoutParams(activity.pageLayoutParams);

		collapseButton = (ImageButton) view.findViewById(R.id.advice_collapse_button);
		collapseButton.setOnClickListener(new CollapseClickListener(this, activity));

		animLayout = view.findViewById(R.id.animlayout);
		middleLayout = view.findViewById(R.id.middle_layout);
	}

	/**
	 * Writes the star value off the UI thread. action is the new star value (1 or 0) and is passed
	 * to MarkAdviceReadTask.
	 */
	final void markAdviceRead(final Advice advice, final int action) {
		BackgroundExecutor.submit(new MarkAdviceReadTask(this, advice, action));
	}
	
	/**
	 * Puts the advice's concern text into the description view; it needs a bound advice, which
	 * bindAdviceViews checks before calling it.
	 */
	private void bindConcern(boolean isChecked) {
		adviceDescView.setText(advice.getConcern());
	}
	
	/**
	 * Builds one card per remedy, in the order loadAdviceDetails arranged. Only three slots exist,
	 * so a fourth or later remedy is built but never attached. A remedy whose type string matches
	 * no RemediTypes constant is skipped.
	 */
	private void fillAdviceRemedies() {
		DebugLog.debug(MultiAdviceActivity.logTag, "fillAdviceRemedies");
		int count = remedies.size();
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		RemediTypes replaceRemediType = RemediTypes.replaceRemedy;
		for (int i = 0; i < count; i++) {
			Remedies remedy = remedies.get(i);
			RemediTypes remediType;
			try {
				// valueOf throws IllegalArgumentException for a type name with no matching
				// constant, which is caught and skipped; a null type would raise
				// NullPointerException instead, which is not caught here.
				remediType = RemediTypes.valueOf(remedy.getType());
			} catch (IllegalArgumentException e) {
				continue;
			}

			AdviceView remedyView = null;
			if (replaceRemediType == remediType) {
				// Replace remedies get the app-list card, whose loading callback swaps the card's
				// middle layout for the animation while it loads.
				remedyView = new MultiAppAdviceView(context, advice,
						remedy, i, count, activity.caller,
						R.layout.advice_remedy_apps_layout_in_multi,
						1);
				((MultiAppAdviceView) remedyView)
						.setListener(new LoadingStateCallback(this));
			} else if (RemediTypes.uninstallRemedy == remediType) {
				remedyView = new UninstallRemedyCard(context, advice, remedy, i, count,
						activity.caller);
			} else {
				remedyView = new DefaultRemedyCard(context, advice, remedy, i, count,
						activity.caller);
			}
			
			// The slot follows the list position, not the count of cards built, so a skipped
			// remedy leaves its slot empty. Example: remedies [unknown type, uninstall] put the
			// uninstall card in the second slot and leave the first empty.
			if (i == 0) {
				firstRemedyLayout.addView(remedyView.getView(), lp);
			} else if (1 == i) {
				secondRemedyLayout.addView(remedyView.getView(), lp);
			} else if (2 == i) {
				thirdRemedyLayout.addView(remedyView.getView(), lp);
			}
		}
	}
	
	/**
	 * Renders from the expanded flag alone, so callers flip the flag first and then call this to
	 * keep the icon, line limit and more-info area in step.
	 */
	final void updateCollapseState() {
		if (expanded) {
			collapseButton.setImageResource(R.drawable.apa_multi_collapse_icon_n);
			linksHeaderView.setVisibility(View.GONE);
			moreInfoLayout.setVisibility(View.GONE);
			adviceDescView.setMaxLines(2);
		} else {
			collapseButton.setImageResource(R.drawable.apa_multi_collapse_icon_p);
			if (hasMoreInfo) {
				linksHeaderView.setText(R.string.more_info);
				linksHeaderView.setVisibility(View.VISIBLE);
				moreInfoLayout.setVisibility(View.VISIBLE);
			} else {
				linksHeaderView.setVisibility(View.GONE);
				moreInfoLayout.setVisibility(View.GONE);
			}

			adviceDescView.setMaxLines(Integer.MAX_VALUE);
		}
	}

	/**
	 * Returns the holder to an empty state before rebinding: advice data is dropped, the link rows
	 * counted in linkViewCount are removed, and every remedy card is detached.
	 */
	public void resetViewHolder() {
		DebugLog.debug(MultiAdviceActivity.logTag, "resetViewHolder");
		advice = null;
		appPackageName = null;
		appName = null;
		remedies = null;
		privacyScore = 0;
		
		checked = false;
		
		// Removing from index 0 works because loadAdviceDetails inserts links at indices 0 to n-1
		// in order; the count must be zeroed afterwards, or the next reset removes too many views.
		moreInfoLayout.removeViews(0, linkViewCount);
		linkViewCount = 0;
		
		firstRemedyLayout.removeAllViews();
		secondRemedyLayout.removeAllViews();
		thirdRemedyLayout.removeAllViews();

		itemView.invalidate();
	}
	
	public void bindAdvice(Advice advice) {
		DebugLog.debug(MultiAdviceActivity.logTag, "updateViewContentWithAdvice");

		// Order matters: reset, store the advice, load the derived fields, then bind, because
		// bindAdviceViews reads the fields that loadAdviceDetails sets.
		resetViewHolder();
		this.advice = advice;

		// The first check wins, so a single-item list (pos 0, count 1) shows only the left
		// padding. With three items, pos 2 shows only the right padding and pos 1 shows neither.
		int pos = activity.advices.indexOf(this.advice);
		if (pos == 0){
			leftPaddingView.setVisibility(View.VISIBLE);
			rightPaddingView.setVisibility(View.GONE);
		} else if (activity.adapter.getItemCount() - 1 == pos) {
			leftPaddingView.setVisibility(View.GONE);
			rightPaddingView.setVisibility(View.VISIBLE);
		} else {
			leftPaddingView.setVisibility(View.GONE);
			rightPaddingView.setVisibility(View.GONE);
		}

		loadAdviceDetails();

		bindAdviceViews();

		// Only advice that AdviceView accepts for starring keeps an active star button; the
		// checked state is still bound from the stored stars.
		if (AdviceView.canBeStarred(this.advice)) {
			starButton.setEnabled(true);
		} else {
			starButton.setEnabled(false);
		}
		
		itemView.invalidate();
	}
	
	/**
	 * Reads only the first target, and only its first application entry. An appVersionTarget or
	 * appTarget supplies the package, name and score; any other type leaves them null and the
	 * score 0 from the reset. Index 0 of the targets and URL arrays is read unchecked, so at least
	 * one of each is expected.
	 */
	public void loadAdviceDetails() {
		DebugLog.debug(MultiAdviceActivity.logTag, "loadContent");

		if (advice != null) {
			if (advice.getTargets().get(0).getType().equals("appVersionTarget")) {
				ApplicationVersions appVersion = advice.getTargets().get(0)
						.getValue().getApplicationVersions().get(0);
				
				appPackageName = appVersion.getPackageName();
				appName = appVersion.getName();
				privacyScore = appVersion.getPrivacyScore();
				
			} else if (advice.getTargets().get(0).getType().equals("appTarget")) {
				Applications app = advice.getTargets().get(0).getValue()
						.getApplications().get(0);
				
				appPackageName = app.getPackageName();
				appName = app.getName();
				privacyScore = app.getPrivacyScore();
			}
			
			// An empty first URL means no link rows at all, even if later entries are non-empty.
			if (advice.getUrls()[0].equals("")) {
				hasMoreInfo = false;
			} else {
				Typeface font = Utility.getTypeface(context, "fonts/Roboto-Regular.ttf");
				for (int i = 0; i < advice.getUrls().length; i++) {
					TextView url = new TextView(context);
					url.setTextColor(Color.parseColor("#33b5e5"));
					url.setPadding(0, 0, 0, 5);
					url.setTypeface(font);
					url.setTextSize(14);
					String str = advice.getUrls()[i];
					// Entries equal to the literal text "null" get no link row.
					if (!str.equals("null")) {
						url.setText(Html.fromHtml(" <a href=\"" + str + "\">" + str
								+ "</a> "));
						url.setMovementMethod(LinkMovementMethod.getInstance());
						// Inserting at the running count keeps links in URL order ahead of any
						// other children, and the count lets resetViewHolder remove exactly these
						// rows.
						moreInfoLayout.addView(url, linkViewCount++);
					}
				}
				if (advice.getUrls().length >= 1) {
					linksView.setText(R.string.more_info);					
					hasMoreInfo = true;
				} else {
					hasMoreInfo = false;
				}
			}

			// Each new advice starts in the short form, whatever state the recycled card was left
			// in.
			collapseButton.setImageResource(R.drawable.apa_multi_collapse_icon_n);
			linksView.setVisibility(View.GONE);
			moreInfoLayout.setVisibility(View.GONE);
			
			// Posting defers the line-count check until the description has been laid out, since a
			// TextView reports no lines before layout.
			adviceDescView.post(new CollapseToggleTask(this));
			
			// the last replace remedy is shown first, followed by the others in order
			int count = advice.getRemedies().size();
			Remedies remedyForReplace = null;
			// With several replace remedies, each one found overwrites the previous, so the last
			// one wins.
			for (int i = 0; i < count; i++) {
				Remedies remedy = advice.getRemedies().get(i);
				if (RemediTypes.replaceRemedy.name().equals(remedy.getType())) {
					remedyForReplace = remedy;
				}
			}
			remedies = new ArrayList<Remedies>();
			if (null != remedyForReplace) {
				remedies.add(remedyForReplace);
			}
			for (int i = 0; i < count; i++) {
				Remedies remedy = advice.getRemedies().get(i);
				// The identity check skips only the chosen instance, so the other replace remedies
				// keep their relative order. Example: [R1, U, R2] becomes [R2, R1, U].
				if (remedy != remedyForReplace) {
					remedies.add(remedy);
				}
			}
		}
	}

	/**
	 * Copies the fields prepared by loadAdviceDetails into the views, then sets the concern text
	 * and builds the remedy cards; with no advice bound, nothing changes.
	 */
	public void bindAdviceViews() {
		DebugLog.debug(MultiAdviceActivity.logTag, "loadContent");
		if (advice != null) {
			try {
				// If the package is not installed, the exception is printed and the icon view
				// is cleared.
				Drawable drawable = context.getPackageManager()
						.getApplicationIcon(appPackageName);
				appIconView.setImageDrawable(drawable);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				appIconView.setImageDrawable(null);
			}
			appNameView.setText(appName);
			adviceTitleView.setText(advice.getSummary());
			// The pattern ".0" forces one decimal and no leading zero, so 3.5 shows as "3.5/5" and
			// 0.7 as ".7/5"; a score of 0 or below hides the score view.
			if (privacyScore > 0) {
				DecimalFormat df = new DecimalFormat(".0");
				appScoreView.setText(df.format(privacyScore) + "/5");
				appScoreView.setVisibility(View.VISIBLE);
			} else {
				appScoreView.setVisibility(View.GONE);
			}

			// Only priorities 0, 5 and 10 set the severity icon and label; any other value leaves
			// the views as the recycled card last had them.
			switch (advice.getPriority()) {
			case 0:
				adviceLevelIconView
						.setImageResource(R.drawable.apa_multi_severity_icon_g);
				adviceLevelView.setText(R.string.low_advice);
				break;
			case 5:
				adviceLevelIconView
						.setImageResource(R.drawable.apa_multi_severity_icon_o);
				adviceLevelView.setText(R.string.normal_advice);
				break;
			case 10:
				adviceLevelIconView
						.setImageResource(R.drawable.apa_multi_severity_icon_r);
				adviceLevelView.setText(R.string.critical_advice);
				break;
			}

			// setChecked fires StarCheckedChangeListener whenever the state actually changes,
			// which writes the same star value back and records a star or unstar event.
			if (advice.getStars() == 0) {
				starButton.setChecked(false);
			} else {
				starButton.setChecked(true);
			}

			bindConcern(checked);
			fillAdviceRemedies();
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		String channel = "";
		if (R.id.face_book == item.getItemId()) {
			activity.shareHelper.shareAdvice(advice);
			channel = "Facebook";
		}
		else if (R.id.twitter_sharing == item.getItemId()) {
			new SocialShareHelper().shareViaTwitter(activity.getApplicationContext(),
					advice.getShortUrl(), "");
			channel = "Twitter";
		}
		else if (R.id.whats_app == item.getItemId()) {
			new SocialShareHelper().shareViaWhatsApp(activity.getApplicationContext(),
					advice.getShortUrl());
			channel = "WhatsApp";
		}
		else if (R.id.gmail_sharing == item.getItemId()) {
			new SocialShareHelper().shareViaGmail(activity.getApplicationContext(),
					advice.getShortUrl());
			channel = "Gmail";
		}
		else if (R.id.gplus_sharing == item.getItemId()) {
			new SocialShareHelper().shareViaGooglePlus(activity,
					advice.getShortUrl());
			channel = "Google+";
		}

		// Tracking is skipped when the caller has no default category, but the share has already
		// happened by then.
		String ap = NotificationTracking
				.getDefaultCategory(activity.caller);
        if (ap != null) {
        	Analytics.createTrackerById("MULTI_ADVICE_UI_SHARE")
        	            .setCategory(ap)
		                .setAction("Multi_Adv_" + EVENT_TRACKING.MULTI_ADVICE_UI_SHARE.action)
		                .setLabel(String.format(EVENT_TRACKING.MULTI_ADVICE_UI_SHARE.label, ((channel == null) ? "" : channel)))
		                .setValue(EVENT_TRACKING.MULTI_ADVICE_UI_SHARE.value).track();
        }
        
		return true;
	}	
}
