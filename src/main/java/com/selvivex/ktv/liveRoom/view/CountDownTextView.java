/*
 * Counts down in whole seconds to a wall-clock end time and draws the number centered, in place of
 * the TextView's own text. startCountdown stores the end time and the callback. Each onDraw paints
 * the background and computes the remaining seconds. While that is above zero it schedules another
 * draw 500 ms later. Once zero is reached, the callback runs a single time.
 */
package com.selvivex.ktv.liveRoom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

public class CountDownTextView extends android.support.v7.widget.AppCompatTextView {

    private Runnable onFinish;
    private long endTime;
    private Rect textBounds = new Rect();

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * endTime is an absolute System.currentTimeMillis() value, not a duration.
     */
    public void startCountdown(long endTime, Runnable onFinish) {
        this.onFinish = onFinish;
        this.endTime = endTime;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the background is drawn here and any text set on the view
        // is never painted; only the number is.
        Drawable drawable = getBackground();
        if (drawable != null) {
            drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            drawable.draw(canvas);
        }
        long now = System.currentTimeMillis();
        long deltaMillis = endTime - now;
        // Rounds up so "1" shows during the last second; e.g. 1500 ms left gives 2, and 0 appears
        // once endTime is reached.
        int second = (int) Math.ceil(deltaMillis / 1000.0);
        if (second < 0) {
            second = 0;
        }
        String str = String.valueOf(second);
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.setTextSize(getTextSize());
        paint.getTextBounds(str, 0, str.length(), textBounds);
        // Subtracting the text bounds' exact center from the view center centers the glyphs both
        // ways. For example, bounds centered at (12, -8) in a 100x40 view give a draw origin of
        // (38, 28).
        canvas.drawText(str, getMeasuredWidth() / 2f - textBounds.exactCenterX(), getMeasuredHeight() / 2f - textBounds.exactCenterY(), paint);
        if (second > 0) {
            // 500 ms is under a second, so the shown value never lags by a full second.
            postInvalidateDelayed(500);
        } else {
            // Reached on every draw once at zero; onFinish is cleared so it runs only once.
            Runnable finish = onFinish;
            onFinish = null;
            if (finish != null) {
                finish.run();
            }
        }
    }

}
