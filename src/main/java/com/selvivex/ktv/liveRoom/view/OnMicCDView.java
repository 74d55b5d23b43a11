/*
 * Draws a horizontal bar 2 dp tall whose width shrinks as a countdown to endTime runs, redrawing
 * every 50 ms until that time passes. setMaxSeconds sets the duration that fills the full width,
 * and startCountdown sets the seconds left. When the time left exceeds the maximum, only the
 * excess over the maximum is drawn. In the layout editor it shows a fixed half-full bar without
 * animating.
 */
package com.selvivex.ktv.liveRoom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class OnMicCDView extends View {

    private long endTime;
    private int maxMillis;
    private Paint paint;

    public OnMicCDView(Context context) {
        super(context);
        // Calling onFinishInflate here creates the paint for views built in code; inflated views
        // get that call from the framework.
        onFinishInflate();
    }

    public OnMicCDView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnMicCDView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnMicCDView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            maxMillis = 300 * 1000;
            endTime = System.currentTimeMillis() + 150 * 1000;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setMaxSeconds(int maxSeconds) {
        this.maxMillis = maxSeconds * 1000;
    }

    public void startCountdown(int second) {
        if (second < 0) {
            second = 0;
        }
        // A clamped zero sets the end time to now, so the next draw finds little or no time left.
        endTime = System.currentTimeMillis() + (second * 1000);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = (int) (2 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        long deltaMillis = endTime - now;
        // Once past the end, a transparent rect is painted and no redraw is scheduled, so the
        // animation stops here.
        if (deltaMillis < 0) {
            paint.setColor(Color.TRANSPARENT);
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
            return;
        }
        // Width is the time-left share of the view width. For example, 150 s left of 300 s on a
        // 600 px view gives 300 px; with 400 s left of 300 s, 100 s is used, giving 200 px.
        float allWidth = (float) ((deltaMillis > maxMillis ? (deltaMillis - maxMillis) : deltaMillis) * getMeasuredWidth()) / maxMillis;
        paint.setColor(0xffff5046);
        canvas.drawRect(0, 0, allWidth, getMeasuredHeight(), paint);
        if (!isInEditMode()) {
            postInvalidateDelayed(50);
        }
    }

}
