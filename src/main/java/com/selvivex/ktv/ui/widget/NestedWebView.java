/*
 * Lets a WebView take part in nested scrolling as the child. Each vertical finger move is first
 * offered to the nested scrolling parent, and the remainder goes to the WebView's own touch
 * handling. Whatever the WebView did not scroll is then passed back to the parent. The interface
 * methods all delegate to one NestedScrollingChildHelper, created in the three-argument
 * constructor that the shorter constructors chain to. Touch handling works on a copy of each
 * event, offset by how far the view has moved in the window during the gesture.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * A {@link WebView} that is aware of Nested Scroll.
 */
public class NestedWebView extends WebView implements NestedScrollingChild {

    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    private int nestedYOffset;
    private int lastTouchY;
    private NestedScrollingChildHelper nestedHelper;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A copy is edited and recycled below, which leaves the caller's event untouched.
        MotionEvent event2 = MotionEvent.obtain(event);

        int action = MotionEventCompat.getActionMasked(event2);
        if (action == MotionEvent.ACTION_DOWN) {
            // The window-shift total restarts with each gesture, before the copy is offset by it.
            nestedYOffset = 0;
        }
        // y is read before the offset is applied, so lastTouchY stays in the view's own unshifted
        // coordinates.
        int y = (int) event2.getY();
        event2.offsetLocation(0, nestedYOffset);

        boolean result = false;

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // deltaY is positive when the finger moves up. Example: lastTouchY 500 and y 470
                // give 30; if the parent pre-consumes 10, then 20 remains for the WebView.
                int deltaY = lastTouchY - y;
                lastTouchY = y;
                int oldScrollY = getScrollY();
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    // scrollOffset[1] is how far the view moved in the window during the
                    // pre-scroll. Subtracting it keeps the next delta from counting that movement
                    // as finger travel.
                    lastTouchY = y - scrollOffset[1];
                    event2.offsetLocation(0, -scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                }
                result = super.onTouchEvent(event2);
                // The amount is measured from getScrollY rather than taken from deltaY. Continuing
                // the example, if the WebView scrolls 12, the parent gets 12 as consumed and 8 as
                // unconsumed.
                int scrolledDeltaY = getScrollY() - oldScrollY;

                // This passes how far the WebView scrolled as the consumed value, and the rest of
                // deltaY goes to the parent as unconsumed. Any further window shift is tracked the same way as
                // in the pre-scroll.
                if (dispatchNestedScroll(0, scrolledDeltaY, 0, deltaY - scrolledDeltaY, scrollOffset)) {
                    event2.offsetLocation(0, scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                    lastTouchY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(event2);
                lastTouchY = y;
                // This runs after the WebView sees the down event, so a cooperating parent is
                // found for this gesture; the return value is ignored.
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Extra pointers are not forwarded to the WebView and return false, and the same
                // holds for any action not listed here.
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                result = super.onTouchEvent(event2);
                // Ends the nested scroll after the WebView has handled the release or cancel.
                stopNestedScroll();
                break;
        }
        event2.recycle();
        return result;
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The helper must exist before setNestedScrollingEnabled is called, because that method
        // delegates to it.
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    // Nested Scroll implements
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    /**
     * Returns true only when a parent accepted the axes. While none has, the dispatch methods
     * below return false and onTouchEvent skips its offset bookkeeping.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    /**
     * onTouchEvent never calls the fling dispatchers; they only delegate for other callers.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
