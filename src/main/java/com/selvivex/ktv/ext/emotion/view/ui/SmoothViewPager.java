package com.selvivex.ktv.ext.emotion.view.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * View pager of the emotion panel. Besides the usual page callbacks it tells a pre-page listener
 * which page a swipe goes to before the page listener hears of it, and it tells the page listener
 * when a scroll has come to rest on a page.
 */
public class SmoothViewPager extends ViewPager {

    private OnPageScrollListener pageScrollListener;
    private OnPrePageChangeListener prePageChangeListener;

    public SmoothViewPager(Context context) {
        this(context, null);
    }

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageScrollListener != null) {
                    pageScrollListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (prePageChangeListener != null) {
                    prePageChangeListener.onPageSelected(position);
                }
                if (pageScrollListener != null) {
                    pageScrollListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageScrollListener != null) {
                    pageScrollListener.onPageScrollStateChanged(state);
                    if (state == SCROLL_STATE_IDLE) {
                        pageScrollListener.onPageSettled(getCurrentItem());
                    }
                }
            }
        });
    }

    /**
     * Sets the one page listener (null removes it).
     */
    public void setOnPageChangeListener(OnPageScrollListener listener) {
        this.pageScrollListener = listener;
    }

    /**
     * Sets the listener told first of each newly selected page (null removes it).
     */
    public void setOnPrePageChangeListener(OnPrePageChangeListener listener) {
        this.prePageChangeListener = listener;
    }

    /**
     * Page callbacks of a SmoothViewPager.
     */
    public interface OnPageScrollListener extends OnPageChangeListener {
        /**
         * A scroll has come to rest on the given page.
         */
        void onPageSettled(int position);
    }

    /**
     * Told of a newly selected page before the page listener.
     */
    public interface OnPrePageChangeListener {
        void onPageSelected(int position);
    }
}
