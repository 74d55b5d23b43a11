/*
 * Joins host, module and action into an API URL prefix that ends in "?", ready for query params to
 * be appended.
 */
package com.selvivex.ktv.api.url;

public class UrlBuilder {
    private String host;
    private String module;
    private String action;

    public UrlBuilder setHost(String host) {
        this.host = host;
        return this;
    }

    public UrlBuilder setModule(String module) {
        this.module = module;
        return this;
    }

    public UrlBuilder setAction(String action) {
        this.action = action;
        return this;
    }

    /**
     * For host "h", module "m" and action "a", the prefix is "h/m/a?", and an unset part appears
     * as the text "null". It returns a StringBuilder so callers can keep appending.
     */
    public StringBuilder buildPrefix() {
        return new StringBuilder().append(host)
                .append("/").append(module)
                .append("/").append(action)
                .append("?");
    }

    public static String build(String host, String module, String action) {
        return new UrlBuilder().setHost(host)
                .setModule(module)
                .setAction(action)
                .buildPrefix().toString();
    }
}
