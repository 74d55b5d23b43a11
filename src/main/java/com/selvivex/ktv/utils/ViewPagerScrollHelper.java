package com.selvivex.ktv.utils;

import android.support.v4.view.ViewPager;

import java.lang.reflect.Field;

/**
 * Puts a PageScroller into a ViewPager in place of its own scroller, so page changes can be made
 * to jump without animation. ViewPager keeps the scroller in a private field, which is set here
 * by reflection.
 */
public class ViewPagerScrollHelper {
    private final PageScroller scroller;

    public ViewPagerScrollHelper(ViewPager viewPager) {
        scroller = new PageScroller(viewPager.getContext());
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, scroller);
        } catch (Exception e) {
            // The field is missing in this support library version: the pager keeps its own
            // scroller and page changes stay animated.
        }
    }

    public PageScroller getScroller() {
        return scroller;
    }
}
