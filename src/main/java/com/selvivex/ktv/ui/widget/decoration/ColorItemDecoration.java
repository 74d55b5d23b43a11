/*
 * Draws a vertical colored strip to the right of every visible child of a RecyclerView.
 * getItemOffsets reserves dividerWidth pixels on each item's right side, and onDraw paints the
 * ColorDrawable into that reserved band, so the strip sits beside item content rather than over
 * it.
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

public class ColorItemDecoration extends RecyclerView.ItemDecoration {
    private final ColorDrawable divider;
    private final int dividerWidth;

    public ColorItemDecoration(int widthInDp, int colorResId) {
        // The width arrives in dp and is converted once here; both the offset and the drawn strip
        // use this pixel value.
        this.dividerWidth = DisplayUtils.dpToPx(widthInDp);
        this.divider = new ColorDrawable(ContextCompat.getColor(ServiceLocator.getContext(), colorResId));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getTop();
            final int bottom = child.getBottom();
            // The strip starts at the child's right edge and spans its full height, e.g. a child
            // whose right edge is at 300 with dividerWidth 2 gets horizontal bounds 300 to 302.
            final int left = child.getRight();
            final int right = child.getRight() + dividerWidth;

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, dividerWidth, 0);
    }
}
