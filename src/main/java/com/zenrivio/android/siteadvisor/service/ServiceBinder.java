/*
 * Connection to SiteAdvisorService that holds the bound IBinder and a one-shot callback. bind
 * stores the callback and requests binding with auto-create. onServiceConnected records the
 * binder, then runs and clears the callback. On disconnect the binder is cleared and a RebindTask
 * is posted on the client's main handler, so the link is re-established without any caller.
 */
package com.zenrivio.android.siteadvisor.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceBinder implements ServiceConnection
{
    final SiteAdvisorClient service;

    private IBinder binder;
    private Runnable callback;

    ServiceBinder(SiteAdvisorClient client)
    {
        this.service = client;
        this.binder = null;
        this.callback = null;
    }

    public void bind(Runnable callback)
    {
        // A second bind before the connection arrives replaces this callback, so only the latest
        // one runs.
        this.callback = callback;

        Intent intent = new Intent(service.context, SiteAdvisorService.class);
        service.context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public boolean isConnected()
    {
        return binder != null;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder)
    {
        this.binder = iBinder;

        if (callback != null) {
            callback.run();
            callback = null;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName)
    {
        binder = null;

        service.handler.post(new RebindTask(this));
    }
}
