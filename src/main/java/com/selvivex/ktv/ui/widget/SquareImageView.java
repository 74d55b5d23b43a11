/*
 * Lets the image view measure normally, then uses the smaller measured side for both dimensions.
 * For example, 300x180 becomes 180x180.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Only the final measured size changes here. The measure specs the drawable was measured
        // against stay as the parent gave them.
        int widthHeight = Math.min(width, height);
        setMeasuredDimension(widthHeight, widthHeight);
    }
}
