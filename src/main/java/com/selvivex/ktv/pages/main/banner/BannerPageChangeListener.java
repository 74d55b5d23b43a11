package com.selvivex.ktv.pages.main.banner;

import android.support.v4.view.ViewPager;

/**
 * Page change listener of the home banner. ConvenientBanner passes it item indexes (not pager
 * positions); it keeps the index of the banner now shown.
 */
public class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private int currentIndex;

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
    }

    /**
     * Index of the banner item shown last.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }
}
