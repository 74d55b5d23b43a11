package com.selvivex.app.common.resource;

import com.selvivex.app.common.locale.LocaleUtils;

/**
 * Strings in the language the user chose in the app, which may differ from the system one.
 */
public final class StringProvider {

    private StringProvider() {
    }

    public static String getString(int resId) {
        return LocaleUtils.getString(resId);
    }
}
