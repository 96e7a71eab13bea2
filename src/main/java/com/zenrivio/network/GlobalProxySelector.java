/*
 * Routes process-wide proxy selection to GlobalProxy. connectFailed is empty, so a failing proxy
 * is not dropped and is offered again on the next selection.
 */
package com.zenrivio.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

final class GlobalProxySelector extends ProxySelector {
    final GlobalProxy proxyOwner;

    GlobalProxySelector(GlobalProxy owner) {
        super();
        proxyOwner = owner;
    }

    @Override
    public void connectFailed(URI uri, SocketAddress socket, IOException ioe) {
    }

    @Override
    public List<Proxy> select(URI uri) {
        return proxyOwner.selectProxies(uri);
    }
}
