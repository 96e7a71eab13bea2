/*
 * Timer task on SiteAdvisorManager's timer that waits for the device to leave the low-memory state
 * before starting the service with a background action. While memory is low, it schedules a fresh
 * copy of itself one minute later. Otherwise it clears manager.backgroundTask so that
 * scheduleBackgroundCheck can arm a new check.
 */
package com.zenrivio.android.siteadvisor.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.android.util.Logger;

import java.util.TimerTask;

class MemoryCheckTask extends TimerTask
{
    final SiteAdvisorManager manager;

    MemoryCheckTask(SiteAdvisorManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) ConfigManager2.getInstance().runtimeConfig.context
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        if (memoryInfo.lowMemory == false) {
            Logger.info("SiteAdvisorManager going to background");

            Intent intent = new Intent("com.zenrivio.android.siteadvisor.A103DE07_3B80_4490_9D33_D1E830D0E455");
            ConfigManager2.getInstance().runtimeConfig.context.startService(intent);
            manager.backgroundTask = null;

        } else {
            // A new instance is needed because a TimerTask that has already been scheduled can't
            // be scheduled again. backgroundTask keeps pointing at the first task, so
            // scheduleBackgroundCheck does nothing while the retries continue.
            manager.timer.schedule(new MemoryCheckTask(manager), (1 * 60 * 1000));
        }
    }
}
