/*
 * Draws a circular countdown: a ring that fills with a second color clockwise from the top as time
 * passes, with the seconds left and a trailing double quote at the center. startCountdown takes an
 * absolute end time and treats the time left at that moment as the full ring. onMeasure forces the
 * view square and sizes the arc bounds. onDraw redraws every 50 ms until the end time passes, then
 * draws only the plain ring.
 */
package com.selvivex.ktv.liveRoom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ReadyStartMicCDView extends View {

    private Paint paint;
    private float strokeWidth;
    private float textSize;
    private int totalMillis;
    private long endTime;

    private Rect textBounds = new Rect();
    private RectF arcBounds = new RectF();

    public ReadyStartMicCDView(Context context) {
        super(context);
        // Calling onFinishInflate here sets up the paint and sizes for views built in code;
        // inflated views get that call from the framework.
        onFinishInflate();
    }

    public ReadyStartMicCDView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadyStartMicCDView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReadyStartMicCDView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
        // Text size uses scaledDensity, so it follows the user's font-size setting, while the
        // stroke uses density.
        textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        if (isInEditMode()) {
            // The editor preview does not use the clock; onDraw uses a fixed time left in edit
            // mode.
            startCountdown(20);
        }
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    public void startCountdown(long endTime) {
        // totalMillis is the span from now to endTime and is the divisor for the sweep; each new
        // start resets it.
        totalMillis = (int) (endTime - System.currentTimeMillis());
        this.endTime = endTime;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
        // The arc is inset by one stroke width on each side so the stroke is not clipped at the
        // view's edges.
        arcBounds.set(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth);
    }

    private PorterDuffXfermode clearMode;

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        float cx = getMeasuredWidth() / 2f;
        long deltaMillis;
        if (isInEditMode()) {
            deltaMillis = 18000;
        } else {
            long now = System.currentTimeMillis();
            deltaMillis = endTime - now;
            if (deltaMillis < 0) {
                paint.setColor(0xFFE5E5E5);
                canvas.drawArc(arcBounds, 0, 360, false, paint);
                return;
            }
        }
        canvas.save();

        paint.setColor(0xffff5046);
        canvas.drawArc(arcBounds, 0, 360, false, paint);
        // The sweep is the elapsed share of the circle. For example, 6000 ms left of 20000 gives
        // 360 - 108 = 252 degrees.
        float sweep = 360 - deltaMillis * 360f / totalMillis;
        // Rotating -90 degrees moves the arc start from 3 o'clock to 12 o'clock; cx serves for
        // both axes because the view is square.
        canvas.rotate(-90, cx, cx);
        paint.setColor(0xFFE5E5E5);
        canvas.drawArc(arcBounds, 0, sweep, false, paint);

        canvas.restore();

        // Integer division plus one rounds up for display: 5999 ms shows 6, 1 ms shows 1, and
        // exactly 6000 ms shows 7.
        int second = (int) (deltaMillis / 1000) + 1;
        paint.setColor(0xffff5046);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        drawCenteredText(canvas, second + "\"", cx, cx);
        if (!isInEditMode()) {
            postInvalidateDelayed(50);
        }
    }

    /**
     * The y offset uses the bounds' exact center, so the digits are centered vertically instead of
     * resting on the baseline.
     */
    private void drawCenteredText(Canvas canvas, String text, float cx, float cy) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);
    }

}
