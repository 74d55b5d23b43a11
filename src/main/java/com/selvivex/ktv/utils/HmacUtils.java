package com.selvivex.ktv.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {

    public static byte[] hmacSha1(String value, String key) {
        return hmac(value, key, "HmacSHA1");
    }


    /**
     * Both the key and the value are encoded as UTF-8 bytes. Returns null when the algorithm or
     * key is rejected, so callers must check.
     */
    private static byte[] hmac(String value, String key, String type) {
        try {
            // Get an hmac key of the given type from the raw key bytes
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), type);

            // Get an hmac_type Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance(type);
            mac.init(signingKey);

            // Compute the hmac on input data bytes
            return mac.doFinal(value.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
            // Log.e may get a null message from the exception.
            Log.e("HMAC", e.getMessage(), e);
            return null;
        }
    }
}
