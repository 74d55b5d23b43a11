/*
 * Fixed production addresses, reachable only through the shared instance. Only the web address
 * ends with a slash, so callers that join paths must allow for that.
 */
package com.selvivex.ktv.config;

final class ProdServerUrls implements ServerUrls {

    public static final ProdServerUrls instance = new ProdServerUrls();

    private ProdServerUrls() {}

    @Override
    public String getApiUrl() {
        return "https://api.backend.example";
    }

    @Override
    public String getWebUrl() {
        return "https://www.portal.example/";
    }

    @Override
    public String getPaymentUrl() {
        return "https://payment.backend.example";
    }
}
