/*
 * Builds the replace-app section of an advice screen. buildView inflates the layout, wires the
 * header's toggle listener, picks which labels to show from the advice's remedies and hands the
 * application list to a horizontal RecyclerView adapter. The package-private fields
 * (appsContainer, arrowButton, grayLine, scrollView, callback, applications, advice) are the state
 * read by the toggle listener, the click listener and the adapter. The advice read on clicks is
 * the one given to setAdvice, and the scroll target is the one given to setScrollView.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Applications;
import com.zenrivio.advisory.advice.Remedies;

import java.util.List;

public class AlternateAppsView
{
    private Context context;
    private TextView installText;
    private TextView subtitleText;
    private RecyclerView appsList;
    /**
     * Created along with the view, so the same adapter instance serves every buildView call.
     */
    private AlternateAppsAdapter adapter = new AlternateAppsAdapter(this);
    private LayoutInflater inflater;
    private View rootView;
    private TextView otherActionText;
    private TextView recommendedText;
    ScrollView scrollView;
    /**
     * Holds this view by reference and reads its fields only when a click arrives, so they may be
     * filled in after construction.
     */
    View.OnClickListener toggleListener = new AlternateAppsToggleListener(this);
    RelativeLayout arrowButton;
    TextView grayLine;
    private TextView summaryText;
    AlternateAppListener callback;
    List<Applications> applications;
    RelativeLayout appsContainer;
    private RelativeLayout installLayout;
    Advice advice;

    public AlternateAppsView(Context context)
    {
        this.context = context;
    }

    /**
     * Only the title and subtitle get the given face; it must run after initViews, which looks
     * those views up.
     */
    private void applyTypeface(Typeface typeface)
    {
        installText.setTypeface(typeface);
        subtitleText.setTypeface(typeface);
    }

    private void initViews(View rootView)
    {
        installText = (TextView) rootView.findViewById(R.id.installalternetapp);
        subtitleText = (TextView) rootView.findViewById(R.id.textview1);
        installLayout = (RelativeLayout) rootView.findViewById(R.id.install_an_alternaet_app_layout);
        appsContainer = (RelativeLayout) rootView.findViewById(R.id.horizontalview);
        grayLine = (TextView) rootView.findViewById(R.id.gray_line_textview2);
        arrowButton = (RelativeLayout) rootView.findViewById(R.id.downarrowbutton);
        // The panel starts collapsed until the header is tapped, and the toggle listener flips it.
        appsContainer.setVisibility(View.GONE);
        appsList = (RecyclerView) rootView.findViewById(R.id.allapps);
        // Horizontal and not reversed, so the apps scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        appsList.setLayoutManager(layoutManager);

        otherActionText = (TextView) rootView.findViewById(R.id.otherthingyoucandotextview);
        recommendedText = (TextView) rootView.findViewById(R.id.recomended_Action);
        summaryText = (TextView) rootView.findViewById(R.id.graylineadvciesummary);
        installLayout.setOnClickListener(toggleListener);
    }

    public View buildView(Typeface typeface, List<Applications> applicationList, AlternateAppListener callback, ScrollView scrollView, boolean showSummaryOnly, Advice advice)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.notification_replace_remedis, null);
        initViews(rootView);
        applyTypeface(typeface);
        this.callback = callback;
        this.applications = applicationList;
        // advice must be non-null and carry at least one remedy.
        List<Remedies> remedies = advice.getRemedies();

        // With one remedy, both extra labels are hidden and the summary keeps its layout default.
        // With more, the second remedy's type decides: "replaceRemedy" shows otherActionText; any
        // other type hides it and the summary. Example: remedies [a, replaceRemedy] show the
        // other-action text.
        if (remedies.size() == 1)
        {
            recommendedText.setVisibility(View.GONE);
            otherActionText.setVisibility(View.GONE);
        }
        else
        {
            recommendedText.setVisibility(View.GONE);
            if (remedies.get(1).getType().equals("replaceRemedy"))
            {
                otherActionText.setVisibility(View.VISIBLE);
            }
            else
            {
                otherActionText.setVisibility(View.GONE);
                summaryText.setVisibility(View.GONE);
            }
        }

        // showSummaryOnly overrides the remedy-based choice and forces the summary visible.
        if (showSummaryOnly)
        {
            recommendedText.setVisibility(View.GONE);
            otherActionText.setVisibility(View.GONE);
            summaryText.setVisibility(View.VISIBLE);
        }

        // The adapter is attached before its data is set; the item count is read when the
        // RecyclerView next lays out.
        appsList.setAdapter(adapter);
        adapter.setApplications(applicationList);
        return rootView;
    }

    public void setScrollView(ScrollView scrollView)
    {
        this.scrollView = scrollView;
    }

    public void setAdvice(Advice advice)
    {
        this.advice = advice;
    }
}
