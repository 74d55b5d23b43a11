/*
 * Linear layout manager for RecyclerView whose only change is that any exception thrown while
 * laying out children is caught and printed. The layout pass then ends early instead of passing
 * the error to the caller.
 */
package com.selvivex.ktv.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AppLinearLayoutManager extends LinearLayoutManager {
    public AppLinearLayoutManager(Context context) {

        super(context);
    }

    public AppLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {

        super(context, orientation, reverseLayout);
    }

    public AppLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Catches every Exception subtype, including runtime exceptions. Errors are not caught and
        // still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
