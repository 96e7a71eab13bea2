package com.zenrivio.advisory.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.share.SocialShareHelper;

/**
 * Shares the bubble's advice over the channel picked in the share menu.
 */
class DeviceMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final NotificationTransparentActivity activity;

    DeviceMenuItemListener(NotificationTransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String channel = "";
        String shortUrl = activity.advice.getShortUrl();
        if (R.id.face_book == item.getItemId()) {
            activity.shareManager.shareAdvice(activity.advice);
            channel = "Facebook";
        } else if (R.id.twitter_sharing == item.getItemId()) {
            new SocialShareHelper().shareViaTwitter(activity.getApplicationContext(), shortUrl, "");
            channel = "Twitter";
        } else if (R.id.whats_app == item.getItemId()) {
            new SocialShareHelper().shareViaWhatsApp(activity.getApplicationContext(), shortUrl);
            channel = "WhatsApp";
        } else if (R.id.gmail_sharing == item.getItemId()) {
            new SocialShareHelper().shareViaGmail(activity.getApplicationContext(), shortUrl);
            channel = "Gmail";
        } else if (R.id.gplus_sharing == item.getItemId()) {
            new SocialShareHelper().shareViaGooglePlus(activity, shortUrl);
            channel = "Google+";
        }
        activity.trackShare(channel);
        return true;
    }
}
