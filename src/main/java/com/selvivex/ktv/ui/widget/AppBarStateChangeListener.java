/*
 * Abstract AppBarLayout offset listener that declares expanded, collapsed and idle states for its
 * subclasses.
 */
package com.selvivex.ktv.ui.widget;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
