/*
 * Supplies the base API, web and payment addresses for one server setup.
 */
package com.selvivex.ktv.config;

public interface ServerUrls {
    String getApiUrl();

    String getWebUrl();

    String getPaymentUrl();
}
