/*
 * Runnable that removes stale .js files from the app cache through
 * SiteAdvisorManager.clearOldScripts; SiteAdvisorManager.initialize queues it as a pending client
 * task.
 */
package com.zenrivio.android.siteadvisor.service;

final class CacheCleanTask implements Runnable
{

    @Override
    public void run()
    {
        SiteAdvisorManager.clearOldScripts();
    }

}
