/*
 * Lays its children out in one horizontal row at a fixed height of 28 dp. onMeasure adds up the
 * width and side margins of each child that is not GONE. onLayout then places the children left to
 * right using those margins, each one centered vertically. The three generate methods hand out
 * MarginLayoutParams, which both passes cast the children's params to.
 */
package com.selvivex.ktv.pages.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SmallInfoParentView extends ViewGroup {
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return toMarginLayoutParams(p);
    }

    public SmallInfoParentView(Context context) {
        super(context);
    }

    public SmallInfoParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallInfoParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCnt = this.getChildCount();
        int childL = 0;
        for (int i = 0; i < childCnt; ++i) {
            View child = this.getChildAt(i);
            // GONE children take no space, while invisible ones keep their slot.
            if (child.getVisibility() != GONE) {
                // Vertical margins are not used; a 60 px child in an 84 px row gets a top of 12.
                int childT = (this.getMeasuredHeight() - child.getMeasuredHeight()) / 2;

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                childL += lp.leftMargin;
                int childR = childL + child.getMeasuredWidth();
                int childB = childT + child.getMeasuredHeight();
                child.layout(childL, childT, childR, childB);
                // The right margin is added after the child: with margins 4 and 6, a 100 px child
                // starting from 0 sits at 4 to 104, and the next child starts from 110.
                childL = childR + lp.rightMargin;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCnt = this.getChildCount();
        int width = 0;
        // With no children the default ViewGroup measurement is used.
        if (childCnt == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        for (int i = 0; i < childCnt; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {

                // Children are measured against this view's own specs, without subtracting any
                // margins.
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            }
        }

        // The width is the plain sum whatever the parent's spec allows, and the height is 28 dp,
        // which is 84 px at density 3.
        setMeasuredDimension(width, (int) (28 * getResources().getDisplayMetrics().density));
    }

    protected MarginLayoutParams toMarginLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    protected MarginLayoutParams createDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    public MarginLayoutParams createLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(this.getContext(), attrs);
    }
}
