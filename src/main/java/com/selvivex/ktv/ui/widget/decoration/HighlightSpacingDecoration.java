/*
 * Adds bottom space under one selected adapter position in a RecyclerView and zero offsets under
 * all other items.
 */
package com.selvivex.ktv.ui.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HighlightSpacingDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpacing;
    /**
     * A value of -1 means no selection; while the value is negative, getItemOffsets returns
     * without touching outRect.
     */
    private int selectedPosition = -1;

    public HighlightSpacingDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    /**
     * RecyclerView reads offsets only when it lays out items, so a new selection takes effect
     * after the next layout pass.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (selectedPosition < 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);

        if (selectedPosition == position) {
            outRect.bottom = bottomSpacing;
        } else {
            outRect.bottom = 0;
        }
        outRect.top = 0;
        outRect.left = 0;
        outRect.right = 0;
    }
}
