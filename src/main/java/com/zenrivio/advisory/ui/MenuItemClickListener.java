/*
 * Click handler for the dashboard's menu popup. The settings, information and privacy items each
 * open their screen or page and send a matching analytics event, and every click then dismisses
 * the popup.
 */
package com.zenrivio.advisory.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.AppConstants.EVENT_TRACKING;
import com.zenrivio.app.IntentHelper;

import elmetor.analytics.api.facade.Analytics;

class MenuItemClickListener implements android.view.View.OnClickListener{
    final DashboardActivity dashboard;

    MenuItemClickListener(DashboardActivity dashboard) {
        this.dashboard = dashboard;
    }
    
    @Override
    public void onClick(View view) {
        // Ids other than the three menu items match no case but still dismiss the popup.
        switch(view.getId()) {
            case R.id.settings:
                
                Intent intent = new Intent(
                        dashboard, SettingsActivity.class);
                dashboard.startActivity(intent);
                // Each menu event uses a fixed label from EVENT_TRACKING, unlike the EULA events,
                // which format the ad id into their label.
                Analytics.createTrackerById(
                        "DASHBOARD_UI_SETTING")
                        .setCategory(EVENT_TRACKING.DASHBOARD_UI_SETTING.category)
                        .setAction(EVENT_TRACKING.DASHBOARD_UI_SETTING.action)
                        .setLabel(EVENT_TRACKING.DASHBOARD_UI_SETTING.label)
                        .setValue(EVENT_TRACKING.DASHBOARD_UI_SETTING.value).send();
                break;
            case R.id.information:
               
                // The information screen's intent comes from IntentHelper.createIntent, while the
                // settings case builds an explicit Intent directly.
                dashboard.startActivity(IntentHelper.createIntent(dashboard,
                        InformationNoticeActivity.class));
                Analytics.createTrackerById(
                        "DASHBOARD_UI_INFORMATION_NOTICE")
                        .setCategory(
                                EVENT_TRACKING.DASHBOARD_UI_INFORMATION_NOTICE.category)
                        .setAction(
                                EVENT_TRACKING.DASHBOARD_UI_INFORMATION_NOTICE.action)
                        .setLabel(
                                EVENT_TRACKING.DASHBOARD_UI_INFORMATION_NOTICE.label)
                        .setValue(
                                EVENT_TRACKING.DASHBOARD_UI_INFORMATION_NOTICE.value)
                        .send();
                break;
            case R.id.privacy:
                Uri uri = Uri
                        .parse("http://www.vendor.example/privacy-policy.aspx");
                // ACTION_VIEW with an http Uri opens the privacy notice in an app that handles web
                // links, such as a browser.
                dashboard.startActivity(new Intent(
                        Intent.ACTION_VIEW, uri));
                
                Analytics.createTrackerById("DASHBOARD_UI_NOTICE")
                .setCategory(EVENT_TRACKING.DASHBOARD_UI_NOTICE.category)
                .setAction(EVENT_TRACKING.DASHBOARD_UI_NOTICE.action)
                .setLabel(EVENT_TRACKING.DASHBOARD_UI_NOTICE.label)
                .setValue(EVENT_TRACKING.DASHBOARD_UI_NOTICE.value)
                .send();
                break;
        } 
        // dismiss() runs the popup's dismiss listener; for a MenuPopupWindow, that listener
        // restores the dashboard window's alpha to 1.
        dashboard.menuPopup.dismiss();
    }
    
}
