/*
 * Measuring adds the widths of children 0 and 5 to the wider of the two middle rows and fixes the
 * height at 36 dp. It stores that row width for onLayout, which uses it to place child 5. Child
 * params are always MarginLayoutParams, so the margin arithmetic can cast them.
 */
package com.selvivex.ktv.pages.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out six children: child 0 on the left with child 1 overlaid at its bottom right,
 * children 2 and 3 in a row next to it with child 4 below them, and child 5 after that block.
 */

public class GlobalGiftParentView extends ViewGroup {
    /**
     * The wider of the two middle rows. onMeasure sets it and onLayout reads it, so a measure pass
     * must come first.
     */
    private int rowWidth;

    public GlobalGiftParentView(Context context) {
        super(context);
    }

    public GlobalGiftParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalGiftParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // Without children the default measurement applies. With any child, indices 2 to 5 are
        // read directly, so a non-empty group needs at least six children.
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = 0;
        int height = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Only children 0 and 5 add width here; the middle block adds its width below as
            // rowWidth.
            if (i == 0 || i == 5) {
                width += getMarginWidth(child);
            }
        }

        View t1 = getChildAt(2);
        View t2 = getChildAt(3);
        View t3 = getChildAt(4);

        // When child 2 is GONE, the first row is child 3 alone. Example: child 2 at 30 and child 3
        // at 60 give 90; child 4 at 70 gives 70; rowWidth is 90.
        int leftRowWidth = t1.getVisibility() != View.GONE ? getMarginWidth(t1) : 0;
        leftRowWidth += getMarginWidth(t2);

        int rightRowWidth = getMarginWidth(t3);

        rowWidth = Math.max(leftRowWidth, rightRowWidth);

        float density = getResources().getDisplayMetrics().density;
        // Height ignores the children and the spec and is always 36 dp, e.g. 108 px at density 3.
        height = (int) (36 * density);

        // Continuing the example, child 0 at 48 and child 5 at 20, both with margins, give 48 + 90
        // + 20 = 158.
        setMeasuredDimension(width + rowWidth, height);
    }

    /**
     * The cast holds because the generateLayoutParams overrides below wrap every child's params in
     * MarginLayoutParams.
     */
    private int getMarginWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }

        int left = 0;
        int top;
        //first child, vertically centered
        View child0 = getChildAt(0);
        MarginLayoutParams lp = (MarginLayoutParams) child0.getLayoutParams();
        // Centered vertically; child 0's top and bottom margins are not used.
        top = (getMeasuredHeight() - child0.getMeasuredHeight()) / 2;
        child0.layout(left + lp.leftMargin,
                top,
                left + lp.leftMargin + child0.getMeasuredWidth(),
                top + child0.getMeasuredHeight());
        left += getMarginWidth(child0);
        int rowLeft = left;

        //aligned to the bottom right of the first child
        View child1 = getChildAt(1);
        // (height + h0) / 2 is child 0's bottom edge, so subtracting child 1's height lines up
        // their bottoms. ol lines up their right edges using child 0's laid-out x.
        top = (getMeasuredHeight() + child0.getMeasuredHeight()) / 2;
        top = top - child1.getMeasuredHeight();
        int ol = (int) (child0.getX() + child0.getMeasuredWidth() - child1.getMeasuredWidth());
        child1.layout(ol, top, ol + child1.getMeasuredWidth(), top + child1.getMeasuredHeight());

        //first row
        top = (int) ((getMeasuredHeight() - child0.getMeasuredHeight()) / 2 + 2 * getResources().getDisplayMetrics().density);
        View child2 = getChildAt(2);
        if (child2.getVisibility() != GONE) {
            lp = (MarginLayoutParams) child2.getLayoutParams();
            child2.layout(left + lp.leftMargin, top, left + lp.leftMargin + child2.getMeasuredWidth(), top + child2.getMeasuredHeight());
            left += getMarginWidth(child2);
        }

        View child3 = getChildAt(3);
        lp = (MarginLayoutParams) child3.getLayoutParams();
        // Child 3's left margin is applied, but left is not moved past child 3, since nothing else
        // in this row follows it.
        left += lp.leftMargin;
        child3.layout(left, top, left + child3.getMeasuredWidth(), top + child3.getMeasuredHeight());

        //second row
        View child4 = getChildAt(4);
        lp = (MarginLayoutParams) child4.getLayoutParams();
        left = rowLeft + lp.leftMargin;
        // Child 4 sits directly under child 3 and starts again at rowLeft.
        top = (int) (child3.getY() + child3.getMeasuredHeight());
        child4.layout(left, top, left + child4.getMeasuredWidth(), top + child4.getMeasuredHeight());

        View child5 = getChildAt(5);
        lp = (MarginLayoutParams) child5.getLayoutParams();
        top = (getMeasuredHeight() - child5.getMeasuredHeight()) / 2;
        // Child 5 goes after the wider row, so it clears both rows, and it is centered vertically.
        left = rowLeft + rowWidth + lp.leftMargin;
        child5.layout(left, top, left + child5.getMeasuredWidth(), top + child5.getMeasuredHeight());
    }

    @Override
    protected MarginLayoutParams generateLayoutParams(LayoutParams p) {
        // Params passed in from elsewhere are rewrapped, so margins and the casts above keep
        // working for views added in code.
        return new MarginLayoutParams(p);
    }

    @Override
    protected MarginLayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public MarginLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
