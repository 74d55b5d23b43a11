/*
 * Page change listener that highlights the indicator image of the selected page and passes pager
 * events on to an optional second listener. colors[1] marks the selected indicator and colors[0]
 * marks the rest, so the array needs at least two entries.
 */
package com.selvivex.convenientbanner.listener;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.ArrayList;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    private ViewPager.OnPageChangeListener delegate;
    private int[] colors;
    private ArrayList<ImageView> indicators;

    public PageIndicatorListener(ArrayList<ImageView> indicators, int[] colors) {
        this.indicators = indicators;
        this.colors = colors;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (this.delegate != null) {
            this.delegate.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.delegate != null) {
            this.delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A position at or past the indicator count is ignored entirely, including the delegate
        // call. With 3 indicators, position 1 paints indicator 1 with colors[1] and indicators 0
        // and 2 with colors[0].
        if (this.indicators.size() > position) {
            for (int i = 0; i < this.indicators.size(); i++) {
                this.indicators.get(position).setImageResource(this.colors[1]);
                if (position != i) {
                    this.indicators.get(i).setImageResource(this.colors[0]);
                }
            }
            if (this.delegate != null) {
                this.delegate.onPageSelected(position);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.delegate = onPageChangeListener;
    }
}
