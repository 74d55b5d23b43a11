/*
 * Fixed addresses for the lite setup, reachable only through the shared instance because the
 * constructor is private. The web address matches ProdServerUrls; the API and payment hosts
 * differ.
 */
package com.selvivex.ktv.config;

final class LiteServerUrls implements ServerUrls {

    public static final LiteServerUrls instance = new LiteServerUrls();

    private LiteServerUrls() {}

    @Override
    public String getApiUrl() {
        return "https://api-slim.backend.example";
    }

    @Override
    public String getWebUrl() {
        return "https://www.portal.example/";
    }

    @Override
    public String getPaymentUrl() {
        return "https://pay-slim.backend.example";
    }
}
