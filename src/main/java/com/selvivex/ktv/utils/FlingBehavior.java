/*
 * App bar behavior that records the direction of the most recent nested pre-scroll and uses it to
 * correct the sign of later nested flings. onNestedPreScroll stores the direction, and
 * onNestedFling reads it and flips the velocity when it disagrees. For a RecyclerView target,
 * onNestedFling then decides whether the fling counts as consumed before passing it to the parent
 * behavior. onNestedPreFling only logs the parent's result.
 */
package com.selvivex.ktv.utils;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.selvivex.ktv.analytics.KtvLogger;

public class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * True when the last pre-scroll had a positive dy. It is false until the first pre-scroll
     * arrives.
     */
    private boolean scrollingDown;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, float velocityX, float velocityY, boolean consumed) {
        // Invert the fling velocity when it disagrees with the last scroll direction.
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            // For example, a velocity of 800 after an upward pre-scroll becomes -800.
            velocityY = velocityY * -1;
        }
        // For an upward fling (negative velocity) on a list, consumed becomes true only when the
        // first attached child's adapter position is above 3. For example, position 5 gives true
        // and position 2 gives false. This replaces the value passed in.
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            KtvLogger.info("childAdapterPosition = " + childAdapterPosition);
            consumed = childAdapterPosition > 3;
        }
        return super.onNestedFling(coordinatorLayout, abl, target, velocityX, velocityY, consumed);

    }

    //try to listen scroll down or up
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Stored after the parent call; a dy of 0 counts as not scrolling down.
        scrollingDown = dy > 0;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, float velocityX, float velocityY) {
        boolean b = super.onNestedPreFling(coordinatorLayout, abl, target, velocityX, velocityY);
        KtvLogger.info("b = " + b);
        return b;
    }

}
