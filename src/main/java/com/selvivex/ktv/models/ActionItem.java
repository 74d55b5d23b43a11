/*
 * Immutable description of one action: optional text, a resource id where 0 means none, and click
 * and long-click handlers. Each shorter constructor passes null or 0 down to the four-argument
 * one.
 */
package com.selvivex.ktv.models;

import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import java.io.Serializable;

public class ActionItem implements Serializable{

    public final CharSequence text;
    public final int resId;
    public final OnClickListener clickListener;
    public final OnLongClickListener longClickListener;

    /**
     * Every field is empty: null text, id 0 and no listeners.
     */
    public ActionItem() {
        this(null, 0, null);
    }

    public ActionItem(int resId, OnClickListener listener) {
        this(null, resId, listener);
    }

    public ActionItem(CharSequence text, OnClickListener listener) {
        this(text, 0, listener);
    }

    public ActionItem(CharSequence text, int resId, OnClickListener listener) {
        this(text, resId, listener, null);
    }

    public ActionItem(CharSequence text, int resId, OnClickListener listener, OnLongClickListener longClickListener) {
        this.text = text;
        this.resId = resId;
        this.clickListener = listener;
        this.longClickListener = longClickListener;
    }
}
