/*
 * Measures the text normally, then uses the larger measured side for both dimensions. For example,
 * 120x40 becomes 120x120. setMeasuredDimension ignores the parent's limits, so the square can go
 * beyond an AT_MOST bound.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SquareTextView extends AppCompatTextView {

    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int widthHeight = Math.max(width, height);
        setMeasuredDimension(widthHeight, widthHeight);
    }
}
