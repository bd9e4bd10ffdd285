/*
 * Provides the single RequestInterceptor that AuthorizationManager.initApi installs; before each
 * request it calls AuthorizationManager.addHeaders, which adds the language and api-version
 * headers.
 */
package com.prilenex.ilumio_hospitality.network.authorization;

import retrofit.RequestInterceptor;

final class HeaderInterceptor implements RequestInterceptor {

    private static final HeaderInterceptor instance = new HeaderInterceptor();

    private HeaderInterceptor() {

    }

    public static RequestInterceptor getInstance() {
        return instance;
    }

    @Override
    public void intercept(RequestFacade request) {
        AuthorizationManager.addHeaders(request);
    }
}
