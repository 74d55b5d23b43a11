/*
 * Sets item offsets for a GridLayoutManager list that has full-width header rows and two-column
 * gaps; with any other layout manager it leaves the offsets untouched.
 */
package com.selvivex.ktv.ui.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int headerTop;
    private int itemTop;
    private int spacing;
    private int headerCount;

    public SpacingItemDecoration(int headerTop, int itemTop, int spacing) {
        this.headerTop = headerTop;
        this.itemTop = itemTop;
        this.spacing = spacing;
    }

    /**
     * headerCount shifts the column calculation so that the first item after the headers lands in
     * column 0.
     */
    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup spanSizeLookUp = gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();
            // spanIndex holds the item's span size, so an item spanning every column is treated as
            // a header and gets only headerTop.
            int spanIndex = spanSizeLookUp.getSpanSize(position);
            if (spanIndex == spanCount) {
                //header
                outRect.top = headerTop;
                outRect.bottom = 0;
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // With spanCount 2, headerCount 1 and spacing 20, position 1 is column 0 with
                // right 10 and position 2 is column 1 with left 10, giving a 20 px gap; columns
                // past 1 get no side offsets.
                int columnIndex = (position - headerCount) % spanCount;
                outRect.top = itemTop;
                outRect.bottom = 0;
                outRect.left = columnIndex == 1 ? spacing / 2 : 0;
                outRect.right = columnIndex == 0 ? spacing / 2 : 0;
            }
        }
    }
}
