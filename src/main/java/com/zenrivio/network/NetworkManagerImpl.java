/*
 * Framework component named "mfe.network" that implements NetworkManager with platform services.
 * onInitialize installs the global proxy before the base initialization runs.
 * NetworkChangedReceiver calls dispatchNetworkChanged, which notifies each registered observer in
 * turn. Observers come from registerObserver or from inflated items that implement the observer
 * interface.
 */
package com.zenrivio.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;

import com.zenrivio.executor.CountedCollection;
import com.zenrivio.executor.SortedCollection;
import com.zenrivio.framework.StatefulBase;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflateGroup;

import java.util.Collection;
import java.util.Iterator;

public class NetworkManagerImpl extends StatefulBase implements
        InflateGroup<Inflatable>, NetworkManager {
    private final Context appContext;
    private GlobalProxy proxySettings;
    private final CountedCollection<NetworkChangedObserver> observers =
            new SortedCollection<NetworkChangedObserver>();

    public NetworkManagerImpl(Context context) {
        super();
        // The application context is kept so this long-lived component does not hold on to an
        // activity.
        appContext = context.getApplicationContext();
    }

    public NetworkManagerImpl(Context context, AttributeSet attrs) {
        this(context);
    }

    /**
     * The intent is not inspected, so every broadcast notifies all observers. They run one after
     * another on the calling thread.
     */
    void dispatchNetworkChanged(final Intent intent) {
        Collection<NetworkChangedObserver> col = observers
                .asCollection();
        Iterator<NetworkChangedObserver> itr = col.iterator();
        while (itr.hasNext()) {
            itr.next().onNetworkChanged();
        }
    }

    @Override
    public void addItem2(final Inflatable item) {
        if (item instanceof NetworkChangedObserver) {
            registerObserver((NetworkChangedObserver) item);
        }
    }

    @Override
    public void registerObserver(NetworkChangedObserver observer) {
        this.observers.add(observer);
    }

    @Override
    public void unregisterObserver(NetworkChangedObserver observer) {
        this.observers.remove(observer);
    }

    @Override
    public NetworkInfo getActiveNetworkInfo() {
        final ConnectivityManager cm = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    @Override
    public void finish() {
    }

    @Override
    public String getName2() {
        return "mfe.network";
    }

    @Override
    public boolean isWifiEnabled() {
        WifiManager wmg = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        // Returns false when the Wi-Fi service is unavailable.
        return wmg != null ? wmg.isWifiEnabled() : false;
    }

    @Override
    public boolean isMobileDataEnabled() {
        // A new proxy per call does little work after the first, because the reflective lookups
        // are cached in static fields.
        ConnectivityManagerProxy cmp = new ConnectivityManagerProxy(
                appContext);
        return cmp.isMobileDataEnabled();
    }

    @Override
    public void onInitialize() {
        proxySettings = new GlobalProxy(appContext);
        proxySettings.install();
        super.onInitialize();
    }

}
