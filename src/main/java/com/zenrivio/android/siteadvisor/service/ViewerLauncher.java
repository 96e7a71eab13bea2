/*
 * Runnable, posted by openViewerDelayed to run 300 ms later, that opens SiteAdvisorViewer with
 * ACTION_VIEW and the given URL as data. NEW_TASK permits the start from the client's context, and
 * CLEAR_TOP brings an existing viewer forward, finishing the activities above it in its task.
 */
package com.zenrivio.android.siteadvisor.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class ViewerLauncher implements Runnable
{
    final SiteAdvisorManager manager;
    final String url;

    ViewerLauncher(SiteAdvisorManager manager, String url)
    {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run()
    {
        Context context = SiteAdvisorClient.getInstance().getContext();
        Intent intent = new Intent(context, SiteAdvisorViewer.class);
        intent.setAction(Intent.ACTION_VIEW);
        // Uri.parse doesn't validate, so any string becomes the intent data.
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Context context1 = SiteAdvisorClient.getInstance().getContext();
        context1.startActivity(intent);
    }
}
