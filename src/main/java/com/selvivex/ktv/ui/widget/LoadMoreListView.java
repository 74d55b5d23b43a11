/*
 * Extends MyListView with a load-more footer and gesture reporting. It registers itself with the
 * superclass as the scroll listener and overrides setOnScrollListener to only store the caller's
 * listener, so every scroll event passes through onScroll first and is then forwarded. When the
 * last row, footer included, comes into view during a scroll, it shows the footer spinner, sets
 * loading and calls onLoadMore. No further load fires until the caller calls finishLoadMore. With
 * a fling listener set, both touch methods accumulate horizontal and vertical travel and let the
 * listener claim the gesture.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selvivex.sing.R;

/**
 * ListView with load more support
 */
public class LoadMoreListView extends MyListView implements
        AbsListView.OnScrollListener {

    /**
     * Set when a load is triggered and cleared by finishLoadMore, so one load runs at a time.
     */
    private boolean loading = false;
    /**
     * Gesture state shared by both touch methods: the per-move deltas, the last pointer position,
     * and the absolute distance summed since the last ACTION_DOWN.
     */
    private float deltaX, deltaY, lastX, lastY;
    private float totalDistX, totalDistY;
    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout footerView;
    /**
     * The last state from onScrollStateChanged. It starts at 0, which is SCROLL_STATE_IDLE, so no
     * load can fire before the first scroll.
     */
    private int scrollState;
    /**
     * Only stored and returned by the accessors at the end of the class.
     */
    private  int emptyViewTopMargin, emptyViewLeftMargin;
    private  int emptyViewBottomMargin, emptyViewRightMargin;

    private ProgressBar progressBar;

    private OnScrollListener scrollListener;
    private OnLoadMoreListener loadMoreListener;
    private OnItemScrollListener itemScrollListener;
    private OnFlingListener flingListener;

    public LoadMoreListView(Context context) {
        super(context);
        initFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    private void initFooter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this list as parent for its layout params but not attached. addFooterView
        // adds it as the last row, and doing so in the constructor puts it ahead of any adapter.
        footerView = (RelativeLayout)inflater
                .inflate(R.layout.load_more_footer, this, false);
        progressBar = (ProgressBar) footerView
                .findViewById(R.id.load_more_progressBar);
        addFooterView(footerView);
        setDivider(null);
        // Goes to the superclass because this class's own setOnScrollListener only stores the
        // listener.
        super.setOnScrollListener(this);
    }

    public void setOnFlingListener(OnFlingListener listener) {
        this.flingListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Tracking runs only when a fling listener is set.
        if (flingListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    totalDistX = totalDistY = 0;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentX = ev.getX();
                    float currentY = ev.getY();
                    deltaX = (currentX - lastX);
                    deltaY = (currentY - lastY);
                    totalDistX += Math.abs(currentX - lastX);
                    totalDistY += Math.abs(currentY - lastY);
                    lastX = currentX;
                    lastY = currentY;
                    break;
            }
        // Checked on every event, not only on moves, once the totals differ; right after DOWN both
        // totals are 0, so no call is made. Example: DOWN at (10,10) then MOVE to (13,30) gives
        // totals 3 and 20 and deltas 3 and 20, and onFling gets (this, 30, 3, 20, 3, 20). A true
        // result makes the list not intercept, leaving the event to its children.
        if (totalDistX != totalDistY) {
                boolean bconsume = flingListener.onFling(this, lastY, totalDistX,
                        totalDistY, deltaX, deltaY);
                if (bconsume) {
                    return false;
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // A null event goes straight to the superclass.
        if (ev == null) {
            return super.onTouchEvent(ev);
        }

        if (flingListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    totalDistX = totalDistY = 0;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    // onFlingDown is reported only here, not from the intercept path.
                    flingListener.onFlingDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentX = ev.getX();
                    float currentY = ev.getY();
                    deltaX = (currentX - lastX);
                    deltaY = (currentY - lastY);
                    totalDistX += Math.abs(currentX - lastX);
                    totalDistY += Math.abs(currentY - lastY);
                    lastX = currentX;
                    lastY = currentY;
                    if (totalDistX != totalDistY) {
                        boolean bconsume = flingListener.onFling(this, lastY, totalDistX,
                                totalDistY, deltaX, deltaY);
                        // A true result from onFling returns false without calling the superclass,
                        // so the list does not scroll for that move.
                        if (bconsume) {
                            return false;
                        }
                    }
                    break;
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        loadMoreListener = l;
    }

    public void setOnItemScrollListener(OnItemScrollListener l) {
        itemScrollListener = l;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        if (itemScrollListener != null) {
            itemScrollListener.onItemScroll(firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        if (loadMoreListener != null) {

            // When every row, footer included, fits on screen there is nothing more to reveal, so
            // the spinner is hidden and no load starts.
            if(visibleItemCount == totalItemCount) {
                progressBar.setVisibility(View.GONE);
                return;
            }

            // Example: first 15, visible 5 and total 20 give 20 >= 20, which is true once the
            // footer row is visible.
            boolean loadMore =
                    firstVisibleItem + visibleItemCount >= totalItemCount;

            // Requiring a non-idle scroll state means a layout pass with the list at rest does not
            // start a load. The loading flag stops repeat loads while the footer stays in view.
            if(!loading && loadMore && scrollState != SCROLL_STATE_IDLE) {
                progressBar.setVisibility(View.VISIBLE);
                loading = true;
                triggerLoadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored before forwarding so that onScroll sees the current state.
        this.scrollState = scrollState;
        if(scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Ends the load that a scroll to the end started: hides the spinner and lets the next one fire.
     */
    public void finishLoadMore() {
        loading = false;
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Calls the listener directly and leaves the loading flag and the spinner unchanged.
     */
    public void triggerLoadMore() {
        if(loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public View getFooterView() {
        return footerView;
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemScrollListener {
        void onItemScroll(int firstVisibleItem, int visibleItemCount,
                          int totalItemCount);
    }




    public interface OnFlingListener {

        /**
         *
         * @param listView
         *            列表
         * @param offSet
         *            当前触摸点的 Y 坐标
         * @param scrolledDistX
         *            横方向总共的滚动距离
         * @param scrolledDistY
         *            竖方向总共的滚动距离
         * @param deltaX
         *            横方向的最终移动量
         * @param deltaY
         *            竖方向的最终移动量
         * @return 为true时列表不再处理此事件
         */
        boolean onFling(ListView listView, float offSet, float scrolledDistX,
                        float scrolledDistY,  float deltaX, float deltaY);


        /**
         * Called from onTouchEvent on ACTION_DOWN, after the distance totals are reset.
         */
        void onFlingDown();
    }

    public int getmEmptyViewBottomMargin() {
        return emptyViewBottomMargin;
    }

    public void setmEmptyViewBottomMargin(int emptyViewBottomMargin) {
        this.emptyViewBottomMargin = emptyViewBottomMargin;
    }

    public int getmEmptyViewTopMargin() {
        return emptyViewTopMargin;
    }

    public void setmEmptyViewTopMargin(int emptyViewTopMargin) {
        this.emptyViewTopMargin = emptyViewTopMargin;
    }

    public int getmEmptyViewRightMargin() {
        return emptyViewRightMargin;
    }

    public void setmEmptyViewRightMargin(int emptyViewRightMargin) {
        this.emptyViewRightMargin = emptyViewRightMargin;
    }

    public int getmEmptyViewLeftMargin() {
        return emptyViewLeftMargin;
    }

    public void setmEmptyViewLeftMargin(int emptyViewLeftMargin) {
        this.emptyViewLeftMargin = emptyViewLeftMargin;
    }
}
