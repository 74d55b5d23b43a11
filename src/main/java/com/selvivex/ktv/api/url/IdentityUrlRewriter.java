/*
 * URL rewriter that returns every URL unchanged. SignedUrlRewriter builds on it and overrides
 * rewriteUrl.
 */
package com.selvivex.ktv.api.url;

import com.android.volley.toolbox.http.HttpStack;

public class IdentityUrlRewriter implements HttpStack.UrlRewriter {

    @Override
    public String rewriteUrl(String originalUrl) {
        return identity(originalUrl);
    }

    public static String identity(String origin) {
        return origin;
    }
}
