package com.selvivex.app.common.util;

import com.selvivex.app.common.locale.LocaleUtils;

/**
 * Resource lookups that follow the language chosen in the app.
 */
public final class ResUtils {

    private ResUtils() {
    }

    public static String getString(int resId) {
        return LocaleUtils.getString(resId);
    }
}
