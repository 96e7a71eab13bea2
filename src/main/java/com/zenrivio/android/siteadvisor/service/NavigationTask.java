/*
 * Runnable that processUrl posts to the main handler when option value 2 is set; it deletes the
 * history entry for the URL as first received, in the browser package of the given component.
 */
package com.zenrivio.android.siteadvisor.service;

import android.content.ComponentName;

class NavigationTask implements Runnable
{
    final SiteAdvisorManager manager;
    final ComponentName component;
    final String url;

    NavigationTask(SiteAdvisorManager manager, ComponentName component, String url)
    {
        this.manager = manager;
        this.url = url;
        this.component = component;
    }

    @Override
    public void run()
    {
        manager.deleteHistoryEntry(url, component.getPackageName());
    }
}
