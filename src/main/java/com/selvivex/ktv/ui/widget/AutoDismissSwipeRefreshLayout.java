/*
 * Subclass of CustomSwipeRefreshLayout that adds only setters that do nothing, so callers can
 * configure it without any change in behavior.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Swipe refresh layout whose auto-dismiss settings are accepted but ignored.
 */
public class AutoDismissSwipeRefreshLayout extends CustomSwipeRefreshLayout {

    public AutoDismissSwipeRefreshLayout(Context context) {
        // Passes null attributes to the two-argument constructor.
        this(context, null);
    }

    public AutoDismissSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDismissCallback(Runnable r){}

    public void setMaxRefreshSeconds(int maxSeconds) {}

    public void setAutoDismiss(boolean autoDismiss) {}
}
