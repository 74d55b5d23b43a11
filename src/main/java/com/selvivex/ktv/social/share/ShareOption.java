package com.selvivex.ktv.social.share;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.selvivex.app.common.locale.LocaleUtils;

/**
 * One entry of a share panel: its icon, its label and the share code that a click reports (the
 * codes ShareContent understands, e.g. 1 Facebook, 2 Twitter, 3 copy link).
 */
public class ShareOption {
    private final int icon;
    private final int title;
    private final int id;

    public ShareOption(@DrawableRes int icon, @StringRes int title, int id) {
        this.icon = icon;
        this.title = title;
        this.id = id;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    /**
     * The label in the app's current language.
     */
    public String getTitle() {
        return LocaleUtils.getString(title);
    }

    public int getId() {
        return id;
    }
}
