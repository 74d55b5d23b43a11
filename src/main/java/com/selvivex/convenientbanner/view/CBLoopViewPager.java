package com.selvivex.convenientbanner.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.selvivex.convenientbanner.adapter.BannerAdapter;
import com.selvivex.convenientbanner.listener.OnItemClickListener;

/**
 * View pager of a banner. With a looping BannerAdapter (more pages than items) it names the pages
 * to jump to when the first or last page is reached, and it reports taps on a page by item index.
 */
public class CBLoopViewPager extends ViewPager {

    private OnItemClickListener onItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;

    public CBLoopViewPager(Context context) {
        this(context, null);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private int getRealCount() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof BannerAdapter ? ((BannerAdapter) adapter).getRealCount() : 0;
    }

    private boolean isLooping() {
        PagerAdapter adapter = getAdapter();
        return adapter != null && adapter.getCount() > getRealCount();
    }

    /**
     * Page of the first item one loop in from the start (0 without looping).
     */
    public int getFristItem() {
        return isLooping() ? getRealCount() : 0;
    }

    /**
     * Page of the last item one loop in from the end (the last page without looping).
     */
    public int getLastItem() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        return isLooping() ? adapter.getCount() - getRealCount() - 1 : adapter.getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (onItemClickListener != null && getRealCount() > 0
                        && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    onItemClickListener.onItemClick(getCurrentItem() % getRealCount());
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
