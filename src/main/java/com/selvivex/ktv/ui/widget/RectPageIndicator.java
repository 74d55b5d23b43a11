/*
 * Draws a row of equal bars, one for each page of a ViewPager. The bar at currentPage gets a
 * highlight color and the others a muted color. setup reads the pager's current item and adapter
 * count, passes this view to viewPager.addOnPageChangeListener, and requests a new layout so
 * onMeasure can size the row to the count. onPageSelected(int) later moves the highlight and
 * redraws. Before setup the count is 0, so nothing is drawn, except in the layout editor where
 * three bars show with the first highlighted.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.selvivex.ktv.utils.DisplayUtils;

public class RectPageIndicator extends View implements ViewPager.OnPageChangeListener {
    private Paint paint;
    private int cellWidth;
    private int barHeight;
    private int cellGap;
    private int currentPage;
    private int pageCount;
    private ViewPager viewPager;

    public RectPageIndicator(Context context) {
        super(context);
        init();
    }

    public RectPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RectPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Bar width, bar height and gap are fixed here at construction; only the count and the
        // highlighted index change later.
        this.cellWidth = DisplayUtils.dpToPxCeil(getContext(), 8.0F);
        this.barHeight = DisplayUtils.dpToPxCeil(getContext(), 2.0F);
        this.cellGap = DisplayUtils.dpToPxCeil(getContext(), 6.0F);
        if (isInEditMode()) {
            pageCount = 3;
            currentPage = 0;
        }
    }

    public void setup(ViewPager viewPager) {
        this.viewPager = viewPager;
        currentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(this);
        // pageCount is assigned only here and in edit mode, so the number of bars stays as read at
        // setup.
        pageCount = viewPager.getAdapter().getCount();
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null) {
            // viewPager is non-null only after setup, so a view that was never set up skips this
            // call.
            viewPager.removeOnPageChangeListener(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. For example, 3 pages with 12px bars and 9px gaps give
        // 3*12 + 2*9 = 54px plus horizontal padding, whatever the parent allows.
        int gap = (pageCount - 1) * cellGap;
        int width = cellWidth * pageCount + gap + getPaddingLeft() + getPaddingRight();
        int height = barHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (int i = 0; i < pageCount; i++) {
            // Bars sit in the padded space set up by translate. Bar i starts at
            // i*(cellWidth+cellGap), so with 12px bars and 9px gaps bar 2 spans 42 to 54.
            int left = (cellWidth + cellGap) * i;
            int right = left + cellWidth;
            int bottom = barHeight;
            if (i == currentPage)
                paint.setColor(0xffff5046);
            else
                paint.setColor(0xffaaaaaa);
            canvas.drawRect(left, 0, right, bottom, paint);
        }
        canvas.restore();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // Called when the selected page changes
    @Override
    public void onPageSelected(int position) {
        this.currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
