/*
 * Draws a horizontal colored line below visible RecyclerView rows, configured through the nested
 * Builder. getItemOffsets reserves dividerHeight below each item, and onDraw fills that gap with
 * the shared ColorDrawable, skipping the first or last visible child when asked. Only the left
 * edge is inset, through the overridable getDividerLeft; the right edge always reaches the
 * parent's right padding.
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

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    protected final ColorDrawable divider;
    protected final int leftInset;
    private final int dividerHeight;
    private final boolean skipFirst;
    private final boolean skipLast;

    /**
     * leftInsetDp and dividerHeightDp are in dp and converted to pixels here; color is a color
     * resource id resolved with the ServiceLocator context.
     */
    protected SpaceItemDecoration(int leftInsetDp, float dividerHeightDp, int color, boolean skipFirst, boolean skipLast) {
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
            // i counts visible children, so the skipped rows are whichever are first and last on
            // screen; their bottom space is still reserved.
            if ((skipFirst && i == 0) || (skipLast && i == childCount - 1)) {
                continue;
            }
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int dividerTop = child.getBottom() + params.bottomMargin;
            final int dividerBottom = dividerTop + dividerHeight;

            final int dividerLeft = getDividerLeft(parent, childCount, i);
            // Unlike the left edge, the right edge ignores leftInset; for example, a 1080 px list
            // without padding always ends its lines at 1080.
            final int dividerRight = parent.getWidth() - parent.getPaddingRight();

            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            divider.draw(canvas);
        }
    }

    protected int getDividerLeft(RecyclerView parent, int childCount, int childIndex) {
        // The last visible row's line starts at the left padding; other rows start leftInset
        // pixels further in, e.g. at 48 with no padding and a 48 px inset.
        return (childIndex == childCount - 1) ? parent.getPaddingLeft() : parent.getPaddingLeft() + leftInset;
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


        /**
         * The value is in dp; the constructor converts it to pixels.
         */
        public Builder setLeftInset(int leftInset) {
            this.leftInset = leftInset;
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


        /**
         * A zero height becomes 0.5 dp and a zero color becomes R.color.divider_all_color. This
         * Builder sets neither field, so those defaults apply unless the package-level fields are
         * assigned.
         */
        public SpaceItemDecoration build() {
            if (dividerHeight == 0) {
                dividerHeight = 0.5f;
            }
            if (color == 0) {
                color = R.color.divider_all_color;
            }
            return new SpaceItemDecoration(leftInset, dividerHeight, color, skipFirst, skipLast);
        }
    }
}
