/*
 * Wraps a DefaultHttpClient as an HttpClient that refuses to send requests when the device's
 * active network does not meet a chosen restriction. At construction it creates an
 * ActiveNetworkMonitor, then applies proxy and timeout settings read from the "global.network"
 * storage. Every execute overload first asks isNetworkAllowed and throws ConnectException when
 * that fails; otherwise it passes the call unchanged to the wrapped client. release unregisters
 * the monitor from network change callbacks, and finalize also calls it.
 */
package com.zenrivio.network;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.debug.LeakTracer;
import com.zenrivio.storage.EditableStorage;
import com.zenrivio.storage.StorageManagerDelegate;

import java.io.IOException;
import java.net.ConnectException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class CommonHttpClient implements HttpClient {
    /**
     * Any needs only a connected network. WifiOnly also needs the active network to be Wi-Fi.
     * NotRoaming also needs it not to be roaming.
     */
    public enum NetworkRestriction {
        Any, WifiOnly, NotRoaming
    }

    protected final DefaultHttpClient httpClient;
    protected final NetworkRestriction networkRestriction;
    protected final ActiveNetworkMonitor activeNetwork;

    public CommonHttpClient(Context context) {
        this(context, NetworkRestriction.Any);
    }

    /**
     * Stored settings are applied after the client exists, so they override its defaults; later
     * setter calls override them in turn.
     */
    public CommonHttpClient(Context context, NetworkRestriction restriction) {
        networkRestriction = restriction;
        activeNetwork = new ActiveNetworkMonitor(context);
        httpClient = new DefaultHttpClient();
        loadProxySettings(context);
        LeakTracer.track(this, "CommonHttpClient");
    }

    /**
     * After this the monitor's cache is no longer marked stale on network changes, so connection
     * checks may use old state.
     */
    public void release() {
        if (this.activeNetwork != null)
            this.activeNetwork.unregisterObserver();
    }

    /**
     * Milliseconds, stored as CONNECTION_TIMEOUT; in this HTTP library zero means wait without
     * limit.
     */
    public void setConnectTimeout(int millis) {
        httpClient.getParams().setIntParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, millis);
    }

    /**
     * The port, user and password are read only when the proxy host is non-empty, and the port
     * defaults to 0. Timeouts default to -1 and are applied only when positive, so zero or
     * negative stored values keep the client defaults. Any failure, such as a storage that is not
     * an EditableStorage, is logged, and whatever was already set stays in place.
     */
    protected void loadProxySettings(Context context) {
        try {
            EditableStorage st = (EditableStorage) new StorageManagerDelegate(
                    context).getStorage("global.network");
            String proxyHost = st.getString("proxy_host", null);
            if (!TextUtils.isEmpty(proxyHost)) {
                int proxyPort = st.getInt("proxy_port", 0);
                String proxyUser = st.getString("proxy_user", null);
                String proxyPwd = st.getString("proxy_pwd", null);
                setProxy(proxyHost, proxyPort, proxyUser, proxyPwd);
            }
            int conn_timeout = st.getInt("conn_timeout", -1);
            if (conn_timeout > 0)
                setConnectTimeout(conn_timeout);
            int so_timeout = st.getInt("so_timeout", -1);
            if (so_timeout > 0)
                setSocketTimeout(so_timeout);
        } catch (Exception e) {
            DebugLog.warnWithThrowable("CommonHttpClient",
                    "onInitialize()", e);
        }
    }
    /**
     * Every request is routed through this proxy. Credentials are registered only when both user
     * name and password are non-empty, and they are scoped to that host and port. With only one of
     * them set, the proxy is used without authentication.
     */
    public void setProxy(String host, int port, String username, String password) {
        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                new HttpHost(host, port));
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password))
            httpClient
                    .getCredentialsProvider()
                    .setCredentials(new AuthScope(host, port),
                            new UsernamePasswordCredentials(username, password));
    }
    /**
     * Milliseconds to wait for data on an open socket.
     */
    public void setSocketTimeout(int millis) {
        httpClient.getParams().setIntParameter(
                CoreConnectionPNames.SO_TIMEOUT, millis);
    }

    /**
     * Returns false whenever no network is connected, whatever the restriction. Example: with
     * NotRoaming on a connected roaming network, isRoaming is true and the result is false. With
     * Any, the switch matches no case and the result stays true.
     */
    protected boolean isNetworkAllowed() {
        boolean allowed = true;
        if (!activeNetwork.isConnected()) {
            allowed = false;
        } else {
            switch (networkRestriction) {
                case WifiOnly:
                    allowed = activeNetwork.isWifiConnected();
                    break;
                case NotRoaming:
                    if (activeNetwork.isRoaming()) {
                        allowed = false;
                    }
                    break;
            }
        }
        return allowed;
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request,
            ResponseHandler<? extends T> responseHandler) throws IOException,
            ClientProtocolException {
        if (!isNetworkAllowed()) {
            // The network is checked once, before the request; a change during the request is not
            // seen here.
            throw new ConnectException("Network is unavailable.");
        }
        return httpClient.execute(target, request, responseHandler);
    }
    @Override
    public <T> T execute(HttpHost target, HttpRequest request,
            ResponseHandler<? extends T> responseHandler, HttpContext context)
            throws IOException, ClientProtocolException {
        if (!isNetworkAllowed()) {
            throw new ConnectException("Network is unavailable.");
        }
        return httpClient.execute(target, request, responseHandler, context);
    }
    @Override
    public <T> T execute(HttpUriRequest request,
            ResponseHandler<? extends T> responseHandler) throws IOException,
            ClientProtocolException {
        if (!isNetworkAllowed()) {
            throw new ConnectException("Network is unavailable.");
        }
        return httpClient.execute(request, responseHandler);
    }
    @Override
    public <T> T execute(HttpUriRequest request,
            ResponseHandler<? extends T> responseHandler, HttpContext context)
            throws IOException, ClientProtocolException {
        if (!isNetworkAllowed()) {
            throw new ConnectException("Network is unavailable.");
        }
        return httpClient.execute(request, responseHandler, context);
    }
    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request)
            throws IOException, ClientProtocolException {
        if (!isNetworkAllowed()) {
            throw new ConnectException("Network is unavailable.");
        }
        return httpClient.execute(target, request);
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context)
            throws IOException, ClientProtocolException {
        if (!isNetworkAllowed()) {
            throw new ConnectException("Network is unavailable.");
        }
        return httpClient.execute(target, request, context);
    }

    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException, ClientProtocolException {
        if (!isNetworkAllowed()) {
            throw new ConnectException("Network is unavailable.");
        }
        return httpClient.execute(request);
    }

    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException, ClientProtocolException {
        if (!isNetworkAllowed()) {
            throw new ConnectException("Network is unavailable.");
        }
        return httpClient.execute(request, context);
    }

    /**
     * Unregisters the monitor when the client was never released explicitly.
     */
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return httpClient.getConnectionManager();
    }

    @Override
    public HttpParams getParams() {
        return httpClient.getParams();
    }
}
