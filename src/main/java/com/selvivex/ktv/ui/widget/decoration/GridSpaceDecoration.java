/*
 * Computes per-item padding for a fixed-column grid so that horizontal gaps between columns come
 * out even and each row gets vertical space; it sets offsets only and draws nothing.
 */
package com.selvivex.ktv.ui.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int edgeTop;
    private int spacing;
    private boolean includeEdge;

    public GridSpaceDecoration(int spanCount, int edgeTop, int spacing) {
        this(spanCount, edgeTop, spacing, false);
    }

    public GridSpaceDecoration(int spanCount, int edgeTop, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.edgeTop = edgeTop;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        if (includeEdge && position == 0) {
            return;
        }
        // With includeEdge, the item at adapter position 0 gets no offsets and the rest are
        // shifted down by one, so the item after it lands in column 0.
        if (includeEdge) {
            position -= 1;
        }
        int column = position % spanCount; // item column

        // Left and right shares split spacing by column: spanCount 3 and spacing 30 give column 0
        // left 30 and right 10, column 1 left 20 and right 20, column 2 left 10 and right 30, so
        // every inner gap is 30.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;

        if (position < spanCount) { // top edge
            outRect.top = edgeTop;
        }
        outRect.bottom = edgeTop;
    }
}
