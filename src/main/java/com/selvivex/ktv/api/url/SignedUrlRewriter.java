/*
 * Apart from one fixed dispatch URL, the query is rebuilt from scratch, so the key order and
 * encoding produced here are exactly the bytes that get signed. For example, query b=2&A=1 plus
 * common param c=3 becomes A=1&b=2&c=3, which is hashed with HMAC-SHA1, Base64-encoded and
 * appended.
 */
package com.selvivex.ktv.api.url;

import android.net.Uri;
import android.text.TextUtils;

import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.utils.Base64Utils;
import com.selvivex.ktv.utils.HmacUtils;
import com.selvivex.ktv.utils.UrlCodec;

import java.util.Map;
import java.util.TreeMap;

/**
 * <p>
 * Adds the common params to the sorted query and appends its signature as "secret".
 * </p>
 */
public class SignedUrlRewriter extends IdentityUrlRewriter {

    @Override
    public String rewriteUrl(String originalUrl) {
       // the live dispatch url is sent unsigned
       if (originalUrl.contains("http://wsdispatch.live.example/live/channel?get_url=2")) {
           // Any URL containing the dispatch URL is replaced by that exact string, which discards
           // any extra params around it.
           return "http://wsdispatch.live.example/live/channel?get_url=2";
       }
        Uri uri = Uri.parse(originalUrl);
        // Case-insensitive keys sort "A" beside "a" and merge names that differ only in case.
        // "Uid" then "uid" leaves one entry with the first spelling and the later value.
        Map<String, String> kv = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String param : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(param);
            // Empty param names are left out of both the query and the signature.
            if (!TextUtils.isEmpty(param)) kv.put(param, value);
        }
        // Common params are added last, so they overwrite query params of the same name.
        kv.putAll(BaseApi.commonParams());
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> item : kv.entrySet()) {
            params.append(item.getKey());
            params.append("=");
            // Only values are URL-encoded, and the signature covers the encoded form.
            params.append(UrlCodec.encode(item.getValue(), "UTF-8"));
            params.append("&");
        }
        // Removes the trailing "&" left by the loop.
        params.deleteCharAt(params.length() - 1);
        final String query = params.toString();
        // Any change to ordering or encoding above changes this signature.
        byte[] encrypted = HmacUtils.hmacSha1(query, "SIGN_KEY_PLACEHOLDER");
        String secret = Base64Utils.encode(encrypted);
        // Drops the old query but keeps the scheme, host and path.
        String startUrl = uri.buildUpon().clearQuery().build().toString();
        StringBuilder export = new StringBuilder();
        // Base64 output can contain "+", "/" and "=", so the secret is encoded before appending.
        // The query is already encoded.
        export.append(startUrl).append("?").append(query).append("&secret=").append(Uri.encode(secret));
        return export.toString();
    }
}
