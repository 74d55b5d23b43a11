/*
 * Base frame layout for share panels. It holds the ordered option list that subclasses fill
 * through chained addOption calls and then display.
 */
package com.selvivex.ktv.social.share;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class ShareViewParent extends FrameLayout {

    /**
     * Null until the first addOption call, so any code that reads it must handle null.
     */
    protected List<ShareOption> options;

    public ShareViewParent(@NonNull Context context) {
        super(context);
    }

    public ShareViewParent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareViewParent(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Appends options in call order and returns this, so calls can be chained. Duplicates are
     * kept.
     */
    public ShareViewParent addOption(@DrawableRes int icon, @StringRes int title, int id) {
        if (options == null) {
            options = new ArrayList<>();
        }
        options.add(new ShareOption(icon, title, id));
        return this;
    }

}
