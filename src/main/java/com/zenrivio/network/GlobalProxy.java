/*
 * Installs process-wide ProxySelector and Authenticator defaults that follow the proxy settings in
 * the "global.network" storage. The settings are parsed lazily into an address, a one-entry proxy
 * list and optional credentials. A storage change to any proxy key only clears the valid flag, and
 * the next selector or authenticator call parses them again. With no proxy host set, selection
 * falls back to the selector that was the default when this object was created.
 */
package com.zenrivio.network;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.storage.EditableStorage;
import com.zenrivio.storage.StorageListener;
import com.zenrivio.storage.StorageManagerDelegate;

import java.net.Authenticator;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class GlobalProxy implements StorageListener {
    /**
     * Only changes to these keys invalidate the parsed settings; timeout keys in the same storage
     * are ignored.
     */
    private static final Set<String> PROXY_SETTING_KEYS = new HashSet<String>();

    static {
        PROXY_SETTING_KEYS.add("proxy_host");
        PROXY_SETTING_KEYS.add("proxy_port");
        PROXY_SETTING_KEYS.add("proxy_user");
        PROXY_SETTING_KEYS.add("proxy_pwd");
    }

    private final EditableStorage settings;
    private boolean settingsValid;
    private InetSocketAddress proxyAddress;
    private PasswordAuthentication proxyAuth;
    private List<Proxy> proxyList;

    /**
     * Captured at construction, before install replaces the default, so fallback selection does
     * not call back into this object's own selector.
     */
    private final ProxySelector proxySelector = ProxySelector.getDefault();

    public GlobalProxy(Context context) {
        super();
        settings = (EditableStorage) new StorageManagerDelegate(context).getStorage("global.network");
    }

    /**
     * Matches the resolved IP and port, not the host name. If the proxy host could not be
     * resolved, getAddress is null and no credentials are given.
     */
    protected PasswordAuthentication getAuthentication(InetAddress address,
            int port) {
        synchronized (this) {
            validateSettings();
            PasswordAuthentication auth = null;
            if (proxyAddress != null && proxyAddress.getAddress() != null
                    && proxyAddress.getAddress().equals(address)
                    && proxyAddress.getPort() == port) {
                auth = proxyAuth;
            }
            return auth;
        }
    }

    protected List<Proxy> selectProxies(URI uri) {
        synchronized (this) {
            validateSettings();
            if (proxyList != null)
                return proxyList;
            return proxySelector.select(uri);
        }
    }

    /**
     * Replaces both process-wide defaults, which affects every connection that consults them.
     */
    public void install() {
        synchronized (this) {
            settingsValid = false;
        }
        settings.addListener(this);

        Authenticator.setDefault(new GlobalAuthenticator(GlobalProxy.this));
        ProxySelector.setDefault(new GlobalProxySelector(GlobalProxy.this));
    }

    @Override
    public void onChanged(EditableStorage st, String key) {
        if (PROXY_SETTING_KEYS.contains(key)) {
            synchronized (this) {
                settingsValid = false;
            }
        }
    }

    /**
     * Must be called while holding this object's lock. Example: host "h" with the port unset, and
     * a user with an empty password, gives address h:0, a one-entry HTTP proxy list and no
     * credentials. An exception keeps what was built before it and still marks the settings valid,
     * so parsing is not retried until a proxy key changes.
     */
    protected void validateSettings() {
        if (!settingsValid) {
            proxyAddress = null;
            proxyAuth = null;
            proxyList = null;
            try {
                String proxyHost = settings.getString("proxy_host", null);
                if (!TextUtils.isEmpty(proxyHost)) {
                    int proxyPort = settings.getInt("proxy_port", 0);
                    proxyAddress = new InetSocketAddress(proxyHost, proxyPort);
                    proxyList = new ArrayList<Proxy>(1);
                    proxyList.add(new Proxy(Proxy.Type.HTTP, proxyAddress));
                    String proxyUser = settings.getString("proxy_user", null);
                    String proxyPwd = settings.getString("proxy_pwd", null);
                    if (!TextUtils.isEmpty(proxyUser)
                            && !TextUtils.isEmpty(proxyPwd)) {
                        proxyAuth = new PasswordAuthentication(proxyUser,
                                proxyPwd.toCharArray());
                    }
                }
            } catch (Exception e) {
                DebugLog.warnWithThrowable("GlobalProxy",
                        "validateProxySettingsLocked()", e);
            }
            settingsValid = true;
        }
    }
}
