package com.selvivex.ktv.ui.widget.decoration;

import android.support.v7.widget.RecyclerView;

import com.selvivex.sing.R;

/**
 * Like DividerDecoration, but the dividers other than the last start at a left offset (e.g. past
 * a row's avatar) and run to the right edge.
 */
public class DividerItemDecoration extends DividerDecoration {

    /**
     * Offset and height are in dp; color is a color resource id.
     */
    protected DividerItemDecoration(int offsetDp, float dividerHeightDp, int color, boolean skipFirst, boolean skipLast) {
        super(offsetDp, dividerHeightDp, color, skipFirst, skipLast);
    }

    @Override
    protected int getDividerRight(RecyclerView parent, int childCount, int childIndex) {
        return parent.getWidth() - parent.getPaddingRight();
    }

    public static class Builder extends DividerDecoration.Builder {

        /**
         * Left offset of the dividers in dp.
         */
        public Builder setOffset(int offset) {
            this.leftInset = offset;
            return this;
        }

        @Override
        public DividerItemDecoration build() {
            // The same defaults as DividerDecoration: 0.5 dp high, in divider_all_color.
            if (dividerHeight == 0) {
                dividerHeight = 0.5f;
            }
            if (color == 0) {
                color = R.color.divider_all_color;
            }
            return new DividerItemDecoration(leftInset, dividerHeight, color, skipFirst, skipLast);
        }
    }
}
