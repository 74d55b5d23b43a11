/*
 * Wraps a ScrollView around one vertical LinearLayout it creates itself, so callers add content to
 * getMyRootView() rather than to the scroll view. While the scroll view is still only watching a
 * gesture, onInterceptTouchEvent tracks finger movement and forwards each vertical step to the
 * listener. When enabled, it also gives up drags that have been more horizontal than vertical.
 * onScrollChanged forwards scroll offsets to the same listener.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * ScrollView with a built-in vertical LinearLayout as its only child. Reports scroll
 * position changes and drag deltas to a listener and can optionally leave mostly
 * horizontal drags to its children.
 */
public class MyScrollView extends ScrollView {

    private Context context;
    private LinearLayout rootView;

    private boolean allowHorizontalScroll = false;

    private OnScrollListener scrollListener;

    private float lastX;
    private float lastY;
    private float totalDy;
    private float totalDx;

    public MyScrollView(Context context) {
        super(context);
        init(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // context must be stored before getMyRootView runs, because that method builds the
        // LinearLayout from this field.
        this.context = context;
        setFadingEdgeLength(0);
        setVerticalScrollBarEnabled(false);
        addView(getMyRootView());

        // Views built in code have no attrs, so they keep intercepting horizontal drags as usual.
        if (null != attrs)
            allowHorizontalScroll = attrs.getAttributeBooleanValue(15, false);
    }

    public LinearLayout getMyRootView() {
        // The child is created once and reused, so repeat calls return the same LinearLayout.
        if (null == rootView) {
            rootView = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(layoutParams);
            rootView.setOrientation(LinearLayout.VERTICAL);
        }
        return rootView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction() is not masked here, so pointer actions that carry an index match neither
        // case and go straight to the superclass.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The drag totals restart for each new gesture.
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                float dy = currentY - lastY;
                float dx = currentX - lastX;
                // Absolute values are summed, so back-and-forth motion still counts toward the
                // totals. Example: steps of (dx 5, dy 2) then (dx 4, dy -3) give totals of 9
                // against 5, so the drag is left to the children.
                totalDx += Math.abs(dx);
                totalDy += Math.abs(dy);
                lastX = currentX;
                lastY = currentY;
                if (null != scrollListener) {
                    // dy is positive when the finger moves down, and reset is true for upward or
                    // zero motion. Once the superclass intercepts, later moves no longer pass
                    // through this method, so these callbacks stop for the rest of that gesture.
                    scrollListener.onDragScroll(dy, dy <= 0);
                }
                if (allowHorizontalScroll && totalDx > totalDy) {
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollListener) {
            // l and t are the new scroll offsets and oldl and oldt the previous ones; the
            // superclass update runs first.
            scrollListener.onScrollPosition(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public OnScrollListener getOnScrollListener() {
        return scrollListener;
    }

    public interface OnScrollListener {
        void onScrollPosition(int x, int y, int oldX, int oldY);

        void onDragScroll(float dy, boolean reset);
    }
}
