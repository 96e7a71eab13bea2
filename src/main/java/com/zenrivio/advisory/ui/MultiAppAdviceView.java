/*
 * Builds an advice card with two app strips: the remedy's recommended apps, bound at once, and
 * suggested apps that are requested asynchronously. createView inflates the layout, wires both
 * adapters to one shared AppClickListener, sets the separator and starts loadApps. The load's
 * callback fills appEntries and sets loadState. The package-private fields are read and written
 * directly by the adapters, the click listener and the load callback, so createView must run
 * before any of them.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Applications;
import com.zenrivio.advisory.advice.Remedies;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.RecommendAppAdapter;

import app.dispatch.RequestDispatcher;
import app.model.AdContent;
import app.model.AdRequest;
import app.model.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Advice view showing the remedy's recommended apps and a list of suggested apps.
 */

public class MultiAppAdviceView extends AdviceView {
    static final String TAG = MultiAppAdviceView.class.getSimpleName();

    private final int layoutRes;
    /**
     * Passed to both list layouts and read by the click listener: 0 sends inbox events and 1 sends
     * multi-advice events.
     */
    final int mode;

    AdviceAppListLayout recommendedList;
    AdviceAppListLayout suggestedList;
    List<Applications> applications;
    List<AdContent> appEntries;

    private View separatorView;

    /**
     * This view's load, read by its adapters and click listener: 0 before any load, 1 while a
     * request is out, 2 once a result with a list arrived.
     */
    int loadState = 0;
    AdviceFragmentCallback listener;

    /**
     * Both adapters share this listener, which tells their cells apart by the view ids assigned
     * from each adapter's id base.
     */
    private AppClickListener clickListener = new AppClickListener(this);

    private RecommendedAppsAdapter recommendedAdapter = new RecommendedAppsAdapter(clickListener);
    SuggestedAppsAdapter suggestedAdapter = new SuggestedAppsAdapter(clickListener);

    public MultiAppAdviceView(Context context, Advice advice, Remedies remedies, int actionViewId,
                            int actionLabelId, String actionUrl, int layoutRes, int mode) {
        super(context, advice, remedies, actionViewId, actionLabelId, actionUrl);
        this.layoutRes = layoutRes;
        this.mode = mode;
    }

    @Override
    public View createView(LayoutInflater inflater) {

        View appsStripView = inflater.inflate(layoutRes, null, false);
        recommendedList = (AdviceAppListLayout) appsStripView.findViewById(R.id.recommended_apps);
        suggestedList = (AdviceAppListLayout) appsStripView.findViewById(R.id.suggested_apps);

        separatorView = appsStripView.findViewById(R.id.separate_line_view);

        applications = getRemedies().getValue().getApplications();

        // Id base 1000 here and 2000 for suggested entries are the ranges AppClickListener
        // decodes.
        recommendedAdapter.setData(applications, 1000);
        recommendedList.setAdapter(recommendedAdapter, mode);
        recommendedList.bindItems();

        suggestedList.setRemedyHeaderTitle(R.string.suggested_apps);
        // The suggested adapter has no entries yet, so it starts out showing placeholder cells.
        suggestedList.setAdapter(suggestedAdapter, mode);

        int count = getRemedyCount();
        // The separator shows only under the first remedy, and only when more than one remedy
        // exists.
        if(getRemedyIndex() == 0) {
            if(count > 1) {
                separatorView.setVisibility(View.VISIBLE);
            } else {
                separatorView.setVisibility(View.GONE);
            }
        } else {
            separatorView.setVisibility(View.GONE);
        }

        loadApps();

        return appsStripView;
    }

    public void loadApps() {
        // Set before dispatch so that cells bound while the request is out keep their progress
        // spinner.
        loadState = 1;

        // Every recommended package is sent with a score of 0.0 and an extra of "0.0". Duplicate
        // package names collapse to one key.
        HashMap<String, Double> scores = new HashMap<>();
        for(Applications app : applications) {
            scores.put(app.getPackageName(), 0.0);
        }

        HashMap<String, String> extras = new HashMap<>();
        for(Applications app : applications) {
            extras.put(app.getPackageName(), "0.0");
        }

        RequestDispatcher dispatcher = RequestDispatcher.getInstance();
        ArrayList<String> tags = AdviceDatabase.getInstance(getContext()).getTags();
        RequestOptions options = RecommendAppAdapter.getFilter(getAdvice(), getContext());
        AdRequest request = new AdRequest(getAdvice().getPackageName(), options, tags, scores, extras);

        dispatcher.dispatch(new AppListLoadCallback(this), request);
    }

    public void setListener(AdviceFragmentCallback listener) {
        this.listener = listener;
    }
}
