/*
 * Handles a tap on one alternate-app row. It records the choice in the advice database, opens the
 * app's store page, sends an analytics event and then notifies the host callback. The row is found
 * by the position captured at bind time. That position is looked up in the application list held
 * by the adapter's owning view, so the list must still hold that index when the tap arrives.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.view.View;

import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.enums.NotificationChannel;
import com.zenrivio.advisory.utils.AppConstants.EVENT_TRACKING;
import com.zenrivio.advisory.utils.Utility;

import elmetor.analytics.api.facade.Analytics;

class AlternateAppClickListener implements View.OnClickListener
{
    final AlternateAppsAdapter adapter;
    final int position;

    AlternateAppClickListener(AlternateAppsAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v)
    {
        // Looks up the package by the bound position in the list stored on AlternateAppsView.
        String packageName = adapter.view.applications.get(position).getPackageName();
        Context context = v.getContext();
        // The action is logged under the Overlay channel name, with a zero and two empty strings
        // for the remaining arguments.
        AdviceDatabase.getInstance(context).recordAction(packageName, NotificationChannel.Overlay.name(), adapter.view.advice.getId(), 0, "", "");
        Utility.openAppInMarket(context, packageName);
        Analytics.createTrackerById("NOTIFICATION_UI_REMEDY_REPLACE").setCategory(EVENT_TRACKING.NOTIFICATION_UI_REMEDY_REPLACE.category).setAction(EVENT_TRACKING.NOTIFICATION_UI_REMEDY_REPLACE.action).setLabel(String.format(EVENT_TRACKING.NOTIFICATION_UI_REMEDY_REPLACE.label, adapter.view.advice != null ? adapter.view.advice.getId() : 0)).setValue(EVENT_TRACKING.NOTIFICATION_UI_REMEDY_REPLACE.value).track();

        // The callback is optional, and it runs only after the action is logged and the market
        // page is launched.
        if (adapter.view.callback != null)
        {
            adapter.view.callback.onAlternateAppSelected();
        }
    }
}
