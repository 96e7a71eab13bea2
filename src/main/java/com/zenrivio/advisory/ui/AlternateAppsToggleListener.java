/*
 * Expands or collapses the alternate-apps panel when its header is tapped and swaps the arrow icon
 * to match. It then queues a scroll of the enclosing ScrollView, if one was set.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

import com.zenrivio.advisory.R;

class AlternateAppsToggleListener implements View.OnClickListener
{
    final AlternateAppsView view;

    AlternateAppsToggleListener(AlternateAppsView view)
    {
        this.view = view;
    }

    public void onClick(View v)
    {
        final int vId = v.getId();

        // Clicks from any other view are ignored.
        if (vId == R.id.install_an_alternaet_app_layout)
        {
            // isShown also requires every ancestor to be visible, so a panel inside a hidden
            // parent is treated as collapsed and gets expanded.
            if (view.appsContainer.isShown())
            {
                view.appsContainer.setVisibility(View.GONE);
                view.arrowButton.setBackgroundResource(R.drawable.ic_down_arrow_grey);
            }
            else
            {
                view.appsContainer.setVisibility(View.VISIBLE);
                view.grayLine.setVisibility(View.VISIBLE);
                view.arrowButton.setBackgroundResource(R.drawable.ic_up_arrow_grey);
            }

            if (view.scrollView != null)
            {
                // Posted rather than run at once, so the scroll executes on a later pass of the UI
                // thread's queue, after this click handler returns.
                view.scrollView.post(new ScrollToBottomRunnable(this));
            }
        }
    }
}
