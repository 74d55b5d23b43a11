/*
 * ImageView that draws a circular progress ring over its image. When enabled, it draws a
 * background ring, then a red arc from 12 o'clock clockwise in proportion to progress over
 * maxProgress, then a dot with a halo at the arc's end. When disabled, it draws only a gray ring.
 * The stroke is one density-independent pixel, and the ring rectangle is built once, on the first
 * draw, from the view size at that moment.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selvivex.sing.R;

/**
 * 圆形引导进度
 */
public class ArcImageView extends ImageView {
    private int maxProgress = 100;
    private int progress = 0;
    /**
     * Only stored and returned; no drawing uses it.
     */
    private int unit = 100;
    private Context context;
    private Paint paint;
    /**
     * Built lazily on first draw and never rebuilt, so a later size change does not move the ring.
     */
    private RectF progressRect = null;
    int strokeWidth = 0;
    private int bgColorRes = R.color.room_parse_bg_gray;
    private boolean enabled;

    public ArcImageView(Context context) {
        super(context);
        init(context);
    }

    public ArcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArcImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    ///////////////////////////////////////////////////////////////////////////
    // life cycle
    ///////////////////////////////////////////////////////////////////////////
    private void init(Context context) {
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        //空心
        paint.setStyle(Paint.Style.STROKE);
        //描边宽度
        strokeWidth = (int) (context.getResources().getDisplayMetrics().density * 1);
        paint.setStrokeWidth(strokeWidth);
    }

    private void initRect() {
        progressRect = new RectF();
        // Inset by three stroke widths on each side. The halo dot reaches 1.8 stroke widths plus
        // half its doubled stroke, 2.8 in all, so it stays inside the view. With width 100 and
        // stroke 3, left is 9 and right is 91.
        progressRect.left = (int) (strokeWidth * 3 + 0.5f);//左上角x
        progressRect.top = (int) (strokeWidth * 3 + 0.5f);//左上角y
        progressRect.right = (int) (getWidth() - strokeWidth * 3 + 0.5f); //右下角x
        progressRect.bottom = (int) (getHeight() - strokeWidth * 3 + 0.5f);//右下角y
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order matters: the background ring sits under the red arc, and the halo under the
        // red dot.
        if (enabled) {
            drawBackground(canvas);
            drawProgress(canvas);
            drawSecondHandBg(canvas);
            drawSecondHand(canvas);
        } else {
            // Forces the background color to gray, so a color set earlier stays lost after
            // re-enabling until it is set again.
            setProgressBgColorResource(R.color.room_parse_bg_gray);
            drawBackground(canvas);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // draw method
    ///////////////////////////////////////////////////////////////////////////

    // 设置Paint 颜色
    private void setPaintColor(int colorRes) {
        paint.setColor(context.getResources().getColor(colorRes));
    }

    // 设置Paint 描边线宽度
    private void setPaintStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    private void drawBackground(Canvas canvas) {
        setPaintStrokeWidth(strokeWidth);
        setPaintColor(bgColorRes);
        // Full 360-degree ring; useCenter false draws only the outline.
        canvas.drawArc(getProgressRectf(), 0, 360, false, paint);
    }

    private void drawProgress(Canvas canvas) {
        setPaintStrokeWidth(strokeWidth);
        setPaintColor(R.color.room_parse_red);
        // Android angles run clockwise from 3 o'clock, so 270 is 12 o'clock. Progress 25 of 100
        // sweeps 90 degrees, to 3 o'clock.
        canvas.drawArc(getProgressRectf(), 270, (float) getPercent() * 360, false, paint);
    }

    private void drawSecondHandBg(Canvas canvas) {
        setPaintColor(R.color.room_parse_bg_red);
        RectF rect = getSecondHandBgRectf();
        // The stroke is doubled for the dot and set back afterwards, so the next draw starts at
        // the normal width.
        paint.setStrokeWidth(strokeWidth * 2);
        canvas.drawArc(rect, 0, 360, true, paint);
        paint.setStrokeWidth(strokeWidth);
    }

    private void drawSecondHand(Canvas canvas) {
        setPaintColor(R.color.room_parse_red);
        RectF rect = getSecondHandRectf();
        paint.setStrokeWidth(strokeWidth * 2);
        canvas.drawArc(rect, 0, 360, true, paint);
        paint.setStrokeWidth(strokeWidth);
    }

    private RectF getProgressRectf() {
        if (progressRect == null) {
            initRect();
        }
        return progressRect;
    }

    private RectF getSecondHandBgRectf() {
        // Square with a half-side of 1.8 stroke widths centered on the arc's end. With stroke 3
        // and a point at (50, 9), it spans x from 45 to 55.
        Point point = getSecondHandPoint();
        RectF rect = new RectF();
        rect.left = (int) (point.x - strokeWidth * 1.8d + 0.5);
        rect.right = (int) (point.x + strokeWidth * 1.8d + 0.5);
        rect.top = (int) (point.y - strokeWidth * 1.8d + 0.5);
        rect.bottom = (int) (point.y + strokeWidth * 1.8d + 0.5);
        return rect;
    }

    private RectF getSecondHandRectf() {
        Point point = getSecondHandPoint();
        RectF rect = new RectF();
        rect.left = (int) (point.x - strokeWidth * 0.9d + 0.5);
        rect.right = (int) (point.x + strokeWidth * 0.9d + 0.5);
        rect.top = (int) (point.y - strokeWidth * 0.9d + 0.5);
        rect.bottom = (int) (point.y + strokeWidth * 0.9d + 0.5);
        return rect;
    }

    /**
     * 获取seconds hand坐标
     */
    private Point getSecondHandPoint() {
        // Reads progressRect directly, which works because drawBackground builds it earlier in the
        // same draw. The same r serves for y, so the point lies on the ring only when the
        // rectangle is square.
        int r = (int) ((progressRect.right - progressRect.left) / 2 + 0.5f);
        //totalAngle : percent = 360 : progress
        double x = r + r * Math.sin(getPercent() * 2.0 * Math.PI) + progressRect.left + 0.5f;
        double y = r - r * Math.cos(getPercent() * 2.0 * Math.PI) + progressRect.top + 0.5f;
        return new Point((int) x, (int) y);
    }

    private double getPercent() {
        // Both values are widened to double first, so 25 of 100 gives 0.25 instead of integer 0.
        return ((double) progress * 1.0) / ((double) maxProgress);
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }

        // Values above max wrap around: with max 100, 130 becomes 30. Exactly max is kept and
        // draws a full circle.
        if (progress > maxProgress) {
            progress = progress % maxProgress;
        }

        // Redraws only on change; postInvalidate lets this be called from any thread.
        if (this.progress != progress) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public void setProgressBgColorResource(int colorRes) {
        bgColorRes = colorRes;
    }

    public int getCurrentProgress() {
        return progress;
    }

    public synchronized void setMaxProgress(int max) {
        // Neither redraws nor re-clamps the current progress.
        maxProgress = max;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getUnit() {
        return unit;
    }

    public void setEnable(boolean enable) {
        // Takes effect at the next draw; no redraw is requested here.
        enabled = enable;
    }
}
