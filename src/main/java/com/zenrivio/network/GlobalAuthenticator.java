/*
 * Answers process-wide credential requests by asking GlobalProxy, which returns credentials only
 * for the configured proxy's address and port.
 */
package com.zenrivio.network;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class GlobalAuthenticator extends Authenticator {
    final GlobalProxy owner;

    GlobalAuthenticator(GlobalProxy proxy) {
        super();
        owner = proxy;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return owner.getAuthentication(getRequestingSite(),
                getRequestingPort());
    }

}
