/*
 * Shows a percentage as text over a circular progress ring. setProgress stores the value and a
 * direction flag, sets the label and requests a redraw. onDraw paints a faint full ring, then the
 * progress arc rotated to its start point, then the text on top.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

public class ProgressTextView extends AppCompatTextView {
    private TextPaint paint;
    private int clockwise;
    private int progress;
    /**
     * Holds the inset ring bounds, computed on the first draw and kept afterwards.
     */
    private RectF arcRect;

    public ProgressTextView(Context context) {
        super(context);
        initPaint();
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        arcRect = new RectF();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFE6C21);
        // Sets a 3 dp stroke; the color set here is replaced on every draw.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (arcRect.width() == 0) {
            arcRect.set(8, 8, getMeasuredWidth() - 8, getMeasuredHeight() - 8);
        }

        // save/restore keeps the rotation from affecting the text drawn by the superclass.
        canvas.save();

        paint.setColor(0x1affffff);
        canvas.drawArc(arcRect,
                0,
                360,
                false,
                paint);

        if (clockwise == 0) {
            paint.setColor(0xFF39F1A2);
            setTextColor(0xFF39F1A2);
            // Arcs start at 3 o'clock and sweep clockwise, so rotating by 90 starts the progress
            // at the bottom and rotating by -90 starts it at the top. The text color follows the
            // arc color.
            canvas.rotate(90, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        } else {
            paint.setColor(0xFFFE6C21);
            setTextColor(0xFFFE6C21);
            canvas.rotate(-90, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        }

        // Uses 3.6 degrees per percent, so 25 gives 90 degrees and 100 gives a full ring; values
        // are not clamped.
        canvas.drawArc(arcRect,
                0,
                3.6f * progress,
                false,
                paint);

        canvas.restore();

        super.onDraw(canvas);
    }

    /**
     * Any clockwise value other than 0 selects the top-start, orange style.
     */
    public void setProgress(int clockwise, int progress) {
        this.clockwise = clockwise;
        this.progress = progress;
        String progressString = progress + "%";
        setText(progressString);
        invalidate();
    }
}
