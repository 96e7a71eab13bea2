/*
 * Shows one advice entry as a card: app icon, summary, concern text, priority flag, optional
 * privacy score, a star toggle and a collapsible list of links. onCreateView reads the advice,
 * expiry flag and score from the arguments bundle, binds the views, fills them and sends analytics
 * events for the advice's remedies. Package-private fields such as collapsed, hasUrls, ellipsized,
 * stars and advice are shared with the listener classes in this package, which toggle the collapse
 * state, record starring through syncStatus and hide the collapse control after the first layout
 * pass. updateCollapseState touches the bound views, so it must run after bindViews.
 */
package com.zenrivio.advisory.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Remedies;
import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import elmetor.analytics.api.facade.Analytics;

import java.text.DecimalFormat;

public class AdviceSummaryFragment extends Fragment {

    /**
     * Log tag, also used by EllipsisLayoutListener when the description has no layout yet.
     */
    static String TAG = "ViewadviceFragment";

    TextView description;

    LinearLayout collapseLayout;
    private TextView appName;
    private TextView adviceStatus;
    private CheckBox star;
    private TextView linksHeader;
    private ImageView flag;
    private ImageView appIcon;
    private ImageButton collapseButton;
    private LinearLayout moreInformation;
    private TextView appScore;

    private View rootView;

    /**
     * True when the arguments mark the advice as expired; the star checkbox is then shown but
     * disabled.
     */
    private boolean expired;

    /**
     * Set by EllipsisLayoutListener once any description line is ellipsized; together with hasUrls
     * it decides whether the collapse control stays visible.
     */
    boolean ellipsized;
    /**
     * True shows the description in three lines and hides the links; it starts true on each
     * onCreateView and CollapseClickListener2 toggles it.
     */
    boolean collapsed;
    Advice advice;
    /**
     * 0 means unstarred and any other value starred; StarCheckListener writes 0 or 1 here.
     */
    int stars;
    /**
     * Only when this is true does the expanded state show the links header and list.
     */
    boolean hasUrls;
    /**
     * Score out of 5; zero or less hides the score text, and it stays zero when no arguments were
     * given.
     */
    private float privacyScore;

    /**
     * Records in preferences that starring has begun, then writes the status to the database on a
     * new background thread so the UI thread does not wait on it; callers pass 1 for starred and 0
     * for unstarred.
     */
    final void syncStatus(int status) {
        PreferenceStorage.getInstance(getActivity().getApplicationContext()).setAdviceStarStarted(true);
        Thread statusUpdateThread = new Thread(new StatusUpdateTask(this, status));
        statusUpdateThread.start();
    }

    /**
     * Looks up the child views of rootView and sets their fonts and listeners; rootView must
     * already be inflated, so this runs from onCreateView after inflate.
     */
    private void bindViews() {

        // Fonts
        Typeface appFont = Utility.getTypeface(getActivity(), "fonts/Roboto-Regular.ttf");
        Typeface mediumFont = Utility.getTypeface(getActivity(), "fonts/Roboto-Medium.ttf");

        // Description
        description = (TextView) rootView.findViewById(R.id.description);

        // Star checkbox
        star = (CheckBox) rootView.findViewById(R.id.star);
        // The listener is attached before onCreateView sets the initial checked state, so checking
        // the box for a starred advice also fires it, which runs syncStatus and sends a star
        // event.
        star.setOnCheckedChangeListener(new StarCheckListener(this));

        flag = (ImageView) rootView.findViewById(R.id.flag);
        moreInformation = (LinearLayout) rootView.findViewById(R.id.more_information);

        linksHeader = (TextView) rootView.findViewById(R.id.links_header);

        appIcon = (ImageView) rootView.findViewById(R.id.app_icon);

        description.setTypeface(appFont);
        adviceStatus = (TextView) rootView.findViewById(R.id.advice_status);

        // Collapse button
        collapseButton = (ImageButton) rootView.findViewById(R.id.advice_collapse_button);
        collapseButton.setOnClickListener(new CollapseClickListener2(this));

        appName = (TextView) rootView.findViewById(R.id.app_name_textview);
        appName.setTypeface(mediumFont);

        appScore = (TextView) rootView.findViewById(R.id.app_score);
        appScore.setTypeface(appFont);

        collapseLayout = (LinearLayout) rootView.findViewById(R.id.advice_collapse_layout);
    }

    /**
     * A value other than 0, 5 or 10 matches no case and leaves the flag and status text as the
     * layout defines them; for example priority 7 changes neither.
     */
    private void applyPriority(int priority) {

        // Priority values: 0 low, 5 normal, 10 critical
        switch (priority) {
            case 0:
                flag.setImageResource(R.drawable.apa_details_severity_icon_g);
                adviceStatus.setText(R.string.low_advice);
                break;
            case 5:
                flag.setImageResource(R.drawable.apa_details_severity_icon_o);
                adviceStatus.setText(R.string.normal_advice);
                break;
            case 10:
                flag.setImageResource(R.drawable.apa_details_severity_icon_r);
                adviceStatus.setText(R.string.critical_advice);
                break;
        }
    }

    /**
     * Collapsed hides the links and caps the description at three lines; expanded lifts the cap
     * and shows the links header and list only when hasUrls is set.
     */
    final void updateCollapseState() {

        if (collapsed) {
            collapseButton.setImageResource(R.drawable.apa_details_collapse_icon_n);
            linksHeader.setVisibility(View.GONE);
            moreInformation.setVisibility(View.GONE);
            description.setMaxLines(3);
        } else {
            collapseButton.setImageResource(R.drawable.apa_details_collapse_icon_e);
            if (hasUrls) {
                linksHeader.setText(R.string.more_info);
                linksHeader.setVisibility(View.VISIBLE);
                moreInformation.setVisibility(View.VISIBLE);
            } else {
                linksHeader.setVisibility(View.GONE);
                moreInformation.setVisibility(View.GONE);
            }
            // Integer.MAX_VALUE removes the line limit so the full concern text shows.
            description.setMaxLines(Integer.MAX_VALUE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.advice_summary, container, false);
        Bundle bundle = getArguments();

        // Each new view starts collapsed and not ellipsized, whatever an earlier view of this
        // fragment showed.
        collapsed = true;
        ellipsized = false;
        // Without arguments, advice, expired and privacyScore keep their current values, which are
        // null, false and zero on a new fragment.
        if (bundle != null) {
            advice = (Advice) bundle.getSerializable("remedy");
            expired = bundle.getBoolean("isAdviceExpired");
            privacyScore = bundle.getFloat("privacyScore");
        }

        bindViews();

        if (advice != null) {

            stars = advice.getStars();
            if (stars == 0) {
                star.setChecked(false);
            } else {
                star.setChecked(true);
            }
            applyPriority(advice.getPriority());

            appName.setText(advice.getSummary());
            description.setText(advice.getConcern());

            // The ".0" pattern keeps one decimal and drops a leading zero: 3.46 shows as "3.5/5"
            // and 0.5 as ".5/5".
            if (privacyScore > 0.0f) {
                DecimalFormat formatter = new DecimalFormat(".0");
                appScore.setText(formatter.format(privacyScore) + "/5");
            } else {
                appScore.setVisibility(View.GONE);
            }

            // An empty first URL means the advice has no links, so the header is hidden and
            // hasUrls stays false.
            if (advice.getUrls()[0].equals("")) {
                linksHeader.setVisibility(View.GONE);
                hasUrls = false;
            } else {
                Typeface appFont = Utility.getTypeface(getActivity(), "fonts/Roboto-Regular.ttf");
                int linkIndex = 0;
                // Each URL gets its own TextView; entries equal to the text "null" are skipped,
                // and linkIndex counts only added views so the links keep their order at the top
                // of moreInformation.
                for (int i = 0; i < advice.getUrls().length; i++) {
                    TextView urls = new TextView(getActivity());
                    urls.setTextColor(Color.parseColor("#33b5e5"));
                    urls.setPadding(0, 0, 0, 5);
                    urls.setTypeface(appFont);
                    urls.setTextSize(14);
                    String url = advice.getUrls()[i];
                    if (url.equals("null")) continue;
                    // Escape the URL so it cannot inject markup into the generated link
                    String safeUrl = TextUtils.htmlEncode(url);
                    // The encoded URL serves as both href and visible text; LinkMovementMethod
                    // makes the link tappable.
                    urls.setText(Html.fromHtml(" <a href=\"" + safeUrl + "\">" + safeUrl + "</a> "));
                    urls.setMovementMethod(LinkMovementMethod.getInstance());
                    moreInformation.addView(urls, linkIndex++);
                }
                // This holds whenever the loop ran, so hasUrls is set even if every entry was
                // "null" and no link view was added.
                if (advice.getUrls().length >= 1) {
                    linksHeader.setText(R.string.more_info);
                    hasUrls = true;
                } else {
                    linksHeader.setVisibility(View.GONE);
                    hasUrls = false;
                }
            }
            PackageManager packageManager = null;
            Drawable icon = null;

            // If the package is not installed, the lookup throws NameNotFoundException, icon stays
            // null and the icon view is cleared.
            try {
                packageManager = getActivity().getPackageManager();
                icon = packageManager.getApplicationIcon(advice.getPackageName());
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(advice.getPackageName(), PackageManager.GET_META_DATA);
                packageManager.getApplicationLabel(applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appIcon.setImageDrawable(icon);


            // The default remedy event fires only when the first remedy and its value exist; its
            // label is the INBOX_UI_DEFAULT_REMEDY label format filled with that value's id.
            if (advice.getRemedies() != null && !advice.getRemedies().isEmpty() && advice.getRemedies().get(0) != null && advice.getRemedies().get(0).getValue() != null) {
                Analytics.createTrackerById("E_INBOX_UI_DEFAULT_REMEDY")
                        .setCategory(AppConstants.EVENT_TRACKING.INBOX_UI_DEFAULT_REMEDY.category)
                        .setAction(AppConstants.EVENT_TRACKING.INBOX_UI_DEFAULT_REMEDY.action)
                        .setLabel(String.format(AppConstants.EVENT_TRACKING.INBOX_UI_DEFAULT_REMEDY.label, advice.getRemedies().get(0).getValue().getId()))
                        .setValue(AppConstants.EVENT_TRACKING.INBOX_UI_DEFAULT_REMEDY.value)
                        .send();
                // Each later remedy with a value adds its formatted label plus a space to one
                // string, sent as a single alternate remedy event; counter only skips the first
                // entry. For remedies A, B, null the label is built from B alone.
                if (advice.getRemedies().size() > 1) {
                    String label = "";
                    int counter = 0;
                    for (Remedies remedy : advice.getRemedies()) {
                        if (counter == 0) {
                            counter++;
                        } else if (remedy != null && remedy.getValue() != null) {
                            label += String.format(AppConstants.EVENT_TRACKING.INBOX_UI_ALTERNATE_REMEDY.label, remedy.getValue().getId()) + " ";
                        }
                    }
                    Analytics.createTrackerById("E_INBOX_UI_ALTERNATE_REMEDY")
                            .setCategory(AppConstants.EVENT_TRACKING.INBOX_UI_ALTERNATE_REMEDY.category)
                            .setAction(AppConstants.EVENT_TRACKING.INBOX_UI_ALTERNATE_REMEDY.action)
                            .setLabel(label)
                            .setValue(AppConstants.EVENT_TRACKING.INBOX_UI_ALTERNATE_REMEDY.value)
                            .send();
                }
            }

        }

        // An expired advice still shows its stored star state, but the box is disabled so it
        // cannot be toggled.
        if (expired) {
            if (stars == 0) {
                star.setChecked(false);
            } else {
                star.setChecked(true);
            }
            star.setEnabled(false);
        }

        // Ellipsis can only be measured after layout, so the check runs in a one-shot global
        // layout listener.
        description.getViewTreeObserver().addOnGlobalLayoutListener(new EllipsisLayoutListener(this));

        // Applies the initial collapsed state, so the description is capped at three lines before
        // the first layout pass measures ellipsis.
        updateCollapseState();
        return rootView;
    }
}
