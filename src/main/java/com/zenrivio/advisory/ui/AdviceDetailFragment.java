/*
 * Fragment that shows one remedy of an advice through a MultiAppAdviceView, reading the advice,
 * remedy, apps list, flags and caller from its arguments bundle. onCreateView copies those values
 * into the adapter and builds the view. The view is shown only when the remedy is first in the
 * sorted remedy list, or second when the first is a replace remedy.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Applications;
import com.zenrivio.advisory.advice.Remedies;
import com.zenrivio.advisory.utils.AppConstants.RemediTypes;
import com.zenrivio.advisory.utils.RemedySorter;

import java.util.ArrayList;

public class AdviceDetailFragment extends Fragment
{
    private static final String TAG = AdviceDetailFragment.class.getSimpleName();
    private Advice advice;
    private Remedies remedy;
    private Button installButton;
    private MultiAppAdviceView remedyAdapter;
    private ArrayList<Applications> apps;
    private boolean adviceExpired;
    private boolean recommended;
    private String caller;
    private View rootView;

    public AdviceDetailFragment()
    {
        // The adapter is created with null and zero arguments; onCreateView fills in context,
        // advice, remedy and caller before calling createView.
        remedyAdapter = new MultiAppAdviceView(null,null,null,0,1,null,R.layout.advice_remedy_apps_layout,0);
    }

    /**
     * This works before onCreateView because the adapter exists from construction.
     */
    public void setRemedyListener(AdviceFragmentCallback listener)
    {
        remedyAdapter.setListener(listener);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        boolean showBottomView = false;
        Context _context = container.getContext();
        Bundle bundle = this.getArguments();
        // Without arguments the fields stay null or false, and RemedySorter.sortRemedies is then
        // called with a null advice.
        if (bundle != null) {
            advice = (Advice) bundle.getSerializable("advice");
            remedy = (Remedies) bundle.getSerializable("remedy");
            apps = (ArrayList<Applications>) bundle.getSerializable("Apps");
            adviceExpired= bundle.getBoolean("isAdviceExpired");
            recommended= bundle.getBoolean("isRecommended");
            caller = bundle.getString("caller");

        }

        ArrayList<Remedies> sortedRemedy = RemedySorter.sortRemedies(advice);
        if(sortedRemedy.size() > 0) {
            // A remedy that is not in the list gives -1, which matches neither check, so the view
            // stays hidden.
            int remedyIndex = sortedRemedy.indexOf(remedy);
            if (remedyIndex == 0) {
                showBottomView = true;
            } else {
               // remediate and replace are in the same position in RemedyList, if replace is present.
                if (RemediTypes.replaceRemedy.name().equals(sortedRemedy.get(0).getType()) && 1 == remedyIndex) {
                    showBottomView = true;
                }
            }
        }

        remedyAdapter.setContext(_context);
        remedyAdapter.setAdvice(advice);
        remedyAdapter.setRemedy(remedy);
        remedyAdapter.setCaller(caller);
        rootView = remedyAdapter.createView(inflater);

        // Visibility is set on the whole root view, so GONE hides everything this fragment returns
        // and frees its layout space.
        if(showBottomView) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }

        if(adviceExpired==true && installButton != null){
            installButton.setEnabled(false);
            installButton.setBackgroundColor(getResources().getColor(R.color.installnow_disable_color));
        }

        return rootView;
    }


}
