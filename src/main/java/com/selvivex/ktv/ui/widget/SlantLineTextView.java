/*
 * Draws the normal text first, then one line from the view's top-left corner to its bottom-right
 * corner over it. The line uses the text's own paint, so it takes the text color.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 斜线 textview
 */

public class SlantLineTextView extends AppCompatTextView {
    public SlantLineTextView(Context context) {
        super(context);
    }

    public SlantLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlantLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint slantLinePaint = getPaint();
        // getPaint returns the paint used for the text, so the stroke width set here also stays on
        // that paint for later text drawing.
        slantLinePaint.setStrokeWidth(1);

        canvas.drawLine(0, 0, getWidth(), getHeight(), slantLinePaint);
    }
}
