/*
 * Runnable that ServiceBinder posts after a disconnect; it binds to the service again with no
 * callback.
 */
package com.zenrivio.android.siteadvisor.service;

class RebindTask implements Runnable
{
    final ServiceBinder binder;

    RebindTask(ServiceBinder binder)
    {
        this.binder = binder;
    }

    @Override
    public void run()
    {
        binder.bind(null);
    }

}
