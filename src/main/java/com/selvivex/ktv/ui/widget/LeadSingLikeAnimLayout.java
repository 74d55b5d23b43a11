/*
 * A RelativeLayout that holds a list of like objects, a running flag and an executor field, while
 * layout and initialisation pass through unchanged. Detaching from the window clears the flag and
 * stops the executor.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.LinkedList;
import java.util.concurrent.ScheduledExecutorService;

public class LeadSingLikeAnimLayout extends RelativeLayout {
    LinkedList<Object> likes = new LinkedList<>();
    private boolean running = true;
    private ScheduledExecutorService scheduler;


    public LeadSingLikeAnimLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public LeadSingLikeAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }



    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        // shutdown stops the executor from accepting new tasks, and clearing the field makes any
        // later detach skip this step.
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    private void init(AttributeSet attrs, int defStyle) {
    }
}
