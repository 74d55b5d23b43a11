/*
 * A row of ImageViews, one per ViewPager page, marks the current page with a selected drawable and
 * every other page with a normal drawable. setViewPager registers this view as the pager's
 * page-change listener and builds the row. Each page selection calls updateIndicators. That method
 * rebuilds the row if the page count changed. It hides the view when there are fewer than two
 * pages.
 */
package com.selvivex.ktv.ext.emotion.view.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.sing.R;

public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Drawable resources for unselected and selected dots; setIndicatorNor and setIndicatorSel
     * replace them.
     */
    private int indicatorNormalRes = R.drawable.ic_page_indicator;
    private int indicatorSelectedRes = R.drawable.ic_page_indicator_focused;
    private ViewPager pager;
    private ImageView[] indicators;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // In the layout editor there is no pager, so five placeholder dots are built to preview
        // the look.
        if (isInEditMode()) {
            createIndicators(5);
        }
    }

    /**
     * Removes all existing children and builds num dots in the normal drawable. Each dot has a 2dp
     * margin on the left and the right, so neighbouring dots sit 4dp apart.
     */
    private void createIndicators(int num) {
        setOrientation(LinearLayout.HORIZONTAL);
        removeAllViews();
        indicators = new ImageView[num];
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new ImageView(getContext());
            indicators[i].setImageResource(indicatorNormalRes);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            int spacing = DisplayUtils.dpToPx(2.0F);
            lp.setMargins(spacing, 0, spacing, 0);
            addView(indicators[i], lp);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * The pager must already have an adapter, because its count sizes the row.
     */
    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        this.pager.addOnPageChangeListener(this);

        createIndicators(pager.getAdapter().getCount());
        updateIndicators();
    }

    public void updateIndicators() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pager == null) {
                    return;
                }

                // Rebuilds the row when the adapter count no longer matches the number of dots.
                if (indicators.length != pager.getAdapter().getCount()) {
                    createIndicators(pager.getAdapter().getCount());
                }

                int count = pager.getAdapter().getCount();
                int currentItem = pager.getCurrentItem();

                if (count > 1) {
                    setVisibility(VISIBLE);
                    for (int i = 0; i < count; i++) {
                        indicators[i].setImageResource(indicatorNormalRes);
                    }
                    // Example: count 3 and current item 1. All three dots are reset to normal,
                    // then index 1 gets the selected drawable.
                    indicators[currentItem].setImageResource(indicatorSelectedRes);
                } else {
                    setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void onPageSelected(int i) {
        updateIndicators();
    }

    /**
     * A new drawable takes effect only at the next update or rebuild; nothing is redrawn here.
     */
    public void setIndicatorNor(int indicatorRes) {
        this.indicatorNormalRes = indicatorRes;
    }

    public void setIndicatorSel(int indicatorRes) {
        this.indicatorSelectedRes = indicatorRes;
    }
}
