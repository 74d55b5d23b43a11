/*
 * Draws a horizontal colored line below visible rows of a RecyclerView, configured through the
 * nested Builder. getItemOffsets reserves dividerHeight below each item, and onDraw paints the
 * shared ColorDrawable into that gap for each child that is not skipped. The horizontal extent
 * comes from the overridable getDividerLeft and getDividerRight: the last visible child gets a
 * full-width line, while other rows are inset on both sides.
 */
package com.selvivex.ktv.ui.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvivex.ktv.config.ServiceLocator;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.sing.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    protected final ColorDrawable divider;
    protected final int leftInset;
    private final int dividerHeight;
    private final boolean skipFirst;
    private final boolean skipLast;

    /**
     * Inset and height are given in dp and converted to pixels here; color is a color resource id
     * resolved against the ServiceLocator context.
     */
    protected DividerDecoration(int leftInsetDp, float dividerHeightDp, int color, boolean skipFirst, boolean skipLast) {
        this.leftInset = DisplayUtils.dpToPx(leftInsetDp);
        this.dividerHeight = DisplayUtils.dpToPx(dividerHeightDp);
        this.divider = new ColorDrawable(ContextCompat.getColor(ServiceLocator.getContext(), color));
        this.skipFirst = skipFirst;
        this.skipLast = skipLast;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Indices count visible children, not adapter positions, so skipFirst and skipLast
            // drop the line under whichever rows are currently first and last on screen;
            // getItemOffsets still reserves their space.
            if ((skipFirst && i == 0) || (skipLast && i == childCount - 1)) {
                continue;
            }
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line begins below the child's bottom margin and is dividerHeight pixels tall.
            final int dividerTop = child.getBottom() + params.bottomMargin;
            final int dividerBottom = dividerTop + dividerHeight;

            final int dividerLeft = getDividerLeft(parent, childCount, i);
            final int dividerRight = getDividerRight(parent, childCount, i);

            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            divider.draw(canvas);
        }
    }

    protected int getDividerLeft(RecyclerView parent, int childCount, int childIndex) {
        // For example, with no padding and a leftInset of 48 px, inner rows start at 48 while the
        // last visible row starts at 0.
        return (childIndex == childCount - 1) ? parent.getPaddingLeft() : parent.getPaddingLeft() + leftInset;
    }

    protected int getDividerRight(RecyclerView parent, int childCount, int childIndex) {
        // Mirrors getDividerLeft: with a 1080 px wide list, no padding and a leftInset of 48 px,
        // inner rows end at 1032 and the last visible row ends at 1080.
        return (childIndex == childCount - 1) ? parent.getWidth() - parent.getPaddingRight() : parent.getWidth() - parent.getPaddingRight() - leftInset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight);
    }

    public static class Builder {
        int leftInset;
        float dividerHeight;
        int color;
        boolean skipLast;
        boolean skipFirst;

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setSkipFirst(boolean skipFirst) {
            this.skipFirst = skipFirst;
            return this;
        }

        public Builder setSkipLast(boolean skipLast) {
            this.skipLast = skipLast;
            return this;
        }

        /**
         * Whether the first and last visible rows get their divider too (the opposite of skipping
         * them).
         */
        public Builder setIncludeEdge(boolean includeEdge) {
            this.skipFirst = !includeEdge;
            this.skipLast = !includeEdge;
            return this;
        }

        public Builder setDividerHeight(float dividerHeight) {
            this.dividerHeight = dividerHeight;
            return this;
        }

        /**
         * Unset fields keep Java defaults. A zero height becomes 0.5 dp, a zero color falls back
         * to R.color.divider_all_color, and leftInset is passed as it stands, which is 0 by
         * default.
         */
        public DividerDecoration build() {
            if (dividerHeight == 0) {
                dividerHeight = 0.5f;
            }
            if (color == 0) {
                color = R.color.divider_all_color;
            }
            return new DividerDecoration(leftInset, dividerHeight, color, skipFirst, skipLast);
        }
    }
}
