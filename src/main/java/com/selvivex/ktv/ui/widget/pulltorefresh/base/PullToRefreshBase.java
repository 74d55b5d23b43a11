package com.selvivex.ktv.ui.widget.pulltorefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Layout that holds one refreshable view (a web view, a list ...) under a header. Pulling down
 * while the view is at its top reveals the header; letting go after pulling past the header's
 * height starts a refresh, which the listener performs and ends with onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Pulled distance is divided by this, so the header follows the finger at half speed.
     */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final FrameLayout headerLayout;
    private final int headerHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean beingDragged;
    private float initialY;
    private float initialX;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density);

        headerLayout = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = headerHeight * 2 / 3;
        headerLayout.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        setHeaderScroll(0);
    }

    /**
     * Makes the view that is pulled and refreshed.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the refreshable view is scrolled to its top, so that a pull down may start.
     */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Ends a refresh and hides the header.
     */
    public void onRefreshComplete() {
        refreshing = false;
        setHeaderScroll(0);
    }

    /**
     * Shows the given part of the header (0 hides it); the header sits above the top edge by the
     * hidden part, and the refreshable view follows it down.
     */
    private void setHeaderScroll(int visibleHeight) {
        LayoutParams params = (LayoutParams) headerLayout.getLayoutParams();
        params.topMargin = Math.max(0, Math.min(visibleHeight, headerHeight * 2)) - headerHeight;
        headerLayout.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode != Mode.PULL_FROM_START || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                initialX = event.getX();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                float dx = Math.abs(event.getX() - initialX);
                if (dy > touchSlop && dy > dx && isReadyForPullStart()) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != Mode.PULL_FROM_START || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    setHeaderScroll((int) ((event.getY() - initialY) / FRICTION));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    float pulled = (event.getY() - initialY) / FRICTION;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled >= headerHeight) {
                        refreshing = true;
                        setHeaderScroll(headerHeight);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh(this, mode);
                        }
                    } else {
                        setHeaderScroll(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Which pulls start a refresh.
     */
    public enum Mode {
        /**
         * No pull starts a refresh.
         */
        DISABLED,
        /**
         * Pulling down from the top starts a refresh.
         */
        PULL_FROM_START
    }

    /**
     * Told when a pull started a refresh; it ends the refresh with onRefreshComplete.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView, Mode mode);
    }
}
