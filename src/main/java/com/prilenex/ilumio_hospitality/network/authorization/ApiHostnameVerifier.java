/*
 * Supplies one shared HostnameVerifier for the OkHttp client built in AuthorizationManager; each
 * check during the TLS handshake is passed to AuthorizationManager.verifyHost, which applies the
 * platform's default hostname verification.
 */
package com.prilenex.ilumio_hospitality.network.authorization;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class ApiHostnameVerifier implements HostnameVerifier {

    private static final ApiHostnameVerifier instance = new ApiHostnameVerifier();

    private ApiHostnameVerifier() {

    }

    public static HostnameVerifier getInstance() {
        return instance;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        return AuthorizationManager.verifyHost(host, session);
    }
}
