package com.selvivex.ktv.utils;

import android.text.TextUtils;

/**
 * Chooses one address from a list of mirrors of the same file.
 */
public class HostUtils {

    /**
     * The first non-empty address, or null when there is none.
     */
    public static String pickHost(String[] hosts) {
        if (hosts == null) {
            return null;
        }
        for (String host : hosts) {
            if (!TextUtils.isEmpty(host)) {
                return host;
            }
        }
        return null;
    }
}
