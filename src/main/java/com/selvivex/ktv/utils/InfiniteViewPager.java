/*
 * ViewPager that changes pages through the PageScroller returned by ViewPagerScrollHelper. It sets
 * the scroller's instant flag around each page change, depending on how far the target page is
 * from the current one.
 */
package com.selvivex.ktv.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/***
 * ViewPager that jumps without animation when moving more than one page.
 */
public class InfiniteViewPager extends ViewPager {

    private ViewPagerScrollHelper scrollHelper = new ViewPagerScrollHelper(this);

    public InfiniteViewPager(Context context) {
        this(context, null);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always asks for a smooth scroll; the distance check below can
        // still make it instant.
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        PageScroller scroller = scrollHelper.getScroller();
        // A jump of more than one page, for example from 2 to 5, runs with the instant flag set,
        // which gives startScroll a zero duration. The flag is cleared right afterwards, so later
        // scrolls animate. Moves to a neighbouring page clear the flag before scrolling.
        if (Math.abs(getCurrentItem() - item) > 1) {
            scroller.setInstant(true);
            super.setCurrentItem(item, smoothScroll);
            scroller.setInstant(false);
        } else {
            scroller.setInstant(false);
            super.setCurrentItem(item, smoothScroll);
        }
    }
}
