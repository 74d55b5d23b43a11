/*
 * Draws a ring-shaped progress indicator: a coloured arc for the progress, a background arc for
 * the rest, an optional small marker line and an optional round thumb at the progress end. The
 * constructor reads styled attributes through the public setters and builds one Paint for each
 * part. onMeasure fixes the diameter, radius, ring bounds and the centre offset that onDraw
 * translates to. onDraw then rotates the canvas so that each marker and thumb is drawn at the same
 * point (radius, 0). Progress, colours and the visibility flags survive configuration changes
 * through a Bundle built in onSaveInstanceState.
 */
package com.selvivex.ktv.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.sing.R;

/**
 * A view representing a simple holo circular progress bars.
 */
public class HoloCircularProgressBar extends View {

    private static final String LOG_TAG = "HoloCircularProgressBar";
    /**
     * Ring rectangle centred on the origin, set in onMeasure; onDraw moves the origin to the
     * circle centre before using it.
     */
    private final RectF circleBounds = new RectF();
    private final RectF tempBounds = new RectF();

    private Paint backgroundPaint;

    private int circleStrokeWidth;
    private float radius;
    private int gravity = Gravity.CENTER;
    private int horizontalOffset;
    /**
     * While true, setProgress stores its value without calling invalidate.
     */
    private boolean initializing = true;
    private boolean markerEnabled = false;
    private Paint markerPaint;
    private float markerProgress = 0.f;
    /**
     * True when the last progress given was above 1 and not exactly 1; the whole ring is then
     * drawn in the progress colour and no background arc is drawn.
     */
    private boolean overFull = false;
    private Paint progressPaint;
    private float progress = 0.3f;
    private int progressBackgroundColor;
    private int progressColor;
    private Paint thumbPaint;
    /**
     * Thumb position in a frame rotated so that the progress end lies on the positive x axis;
     * onMeasure sets it to (radius, 0).
     */
    private float thumbX;
    private float thumbY;
    private boolean thumbEnabled;
    private int thumbColor;
    private int thumbRadius;
    private int verticalOffset;
    /**
     * Translation from the view origin to the circle centre, including the gravity offset.
     */
    private float offsetX;
    private float offsetY;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circularProgressBarStyle);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        backgroundPaint = new Paint();
        circleStrokeWidth = 10;
        gravity = Gravity.CENTER;
        horizontalOffset = 0;
        thumbEnabled = true;
        thumbPaint = new Paint();
        thumbRadius = 20;
        verticalOffset = 0;

        final TypedArray a = context.obtainStyledAttributes(attrs,
                ResourceIds.StyleableAttrs.HoloCircularProgressBar, defStyle, 0);

        if (a != null) {
            try {
                setProgressColor(a.getColor(R.styleable.HoloCircularProgressBar_holo_f_progressColor, Color.CYAN));
                setThumbColor(a.getColor(R.styleable.HoloCircularProgressBar_holo_h_thumbColor, Color.CYAN));
                setProgressBackgroundColor(a.getColor(R.styleable.HoloCircularProgressBar_holo_e_progressBackgroundColor, Color.GREEN));
                setProgress(a.getFloat(R.styleable.HoloCircularProgressBar_holo_d_progress, 0.f));
                // setMarkerProgress also turns the marker on, so the marker flag read a few lines
                // below must come after it to take effect.
                setMarkerProgress(a.getFloat(R.styleable.HoloCircularProgressBar_holo_b_markerProgress, 0.f));
                setWheelSize((int) a.getDimension(R.styleable.HoloCircularProgressBar_holo_g_strokeWidth, 10.0f));
                setThumbEnabled(a.getBoolean(R.styleable.HoloCircularProgressBar_holo_i_thumbEnabled, true));
                setMarkerEnabled(a.getBoolean(R.styleable.HoloCircularProgressBar_holo_c_markerEnabled, true));
                gravity = a.getInt(R.styleable.HoloCircularProgressBar_android_gravity, Gravity.CENTER);
            } finally {
                a.recycle();
            }
        }

        // Set after the attributes are read, so the thumb radius is 3 pixels whatever the XML
        // holds, and the thumb paint below is built with this stroke width.
        thumbRadius = 3;

        updateBackgroundPaint();
        updateMarkerPaint();
        updateProgressPaint();
        updateThumbPaint();

        initializing = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(offsetX, offsetY);
        float progressRotation = getCurrentRotation();
        if (!overFull) {
            // Starts at the top (270 degrees) and sweeps counter-clockwise over the part not yet
            // done: at progress 0.25 the progress arc covers 90 degrees clockwise and this arc
            // covers the other 270.
            canvas.drawArc(circleBounds, 270, -(360 - progressRotation), false, backgroundPaint);
        }
        canvas.drawArc(circleBounds, 270, (overFull ? 360 : progressRotation), false, progressPaint);

        if (markerEnabled) {
            float markerRotation = getMarkerRotation();
            canvas.save();
            // Turning by the marker angle less 90 moves the point (radius, 0) to that angle
            // measured clockwise from the top.
            canvas.rotate(markerRotation - 90);
            canvas.drawLine(
                    (float) (thumbX + thumbRadius / 2 * 1.4), 
                    thumbY,
                    (float) (thumbX - thumbRadius / 2 * 1.4),
                    thumbY, 
                    markerPaint);
            canvas.restore();
        }

        if (isThumbEnabled()) {
            canvas.save();
            // Rotate the whole canvas, so thumbX and thumbY are easier to compute
            canvas.rotate(progressRotation - 90);
            // Rotate the thumb itself, so the shadow looks better
            canvas.rotate(45, thumbX, thumbY);

            canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight()
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth()
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);

        int diameter;
        // A spec equal to 0 is the UNSPECIFIED mode with size 0, so that side copies the other
        // side and the circle needs no gravity offset.
        if (heightMeasureSpec == 0) {
            diameter = width;
            height = width;
            updateGravityOffsets(0, 0);
        }
        else if (widthMeasureSpec == 0) {
            diameter = height;
            width = height;
            updateGravityOffsets(0, 0);
        }
        else {
            // In a box that is not square, the circle takes the shorter side and gravity places it
            // in the space left over. A side that is not fixed (wrap_content) shrinks to the circle.
            diameter = Math.min(width, height);
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                width = diameter;
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = diameter;
            }
            updateGravityOffsets(width - diameter, height - diameter);
        }

        // The radius leaves room for whatever sticks out past the ring: with a diameter of 200, no
        // padding and the thumb on (radius 3), it is 100 - 3 - 0.5 = 96.5.
        setMeasuredDimension(width, height);

        // Remove thumb length from the width, because we don't want to paint outside the bounds
        radius = diameter * 0.5f
                - (isThumbEnabled() ? thumbRadius : isMarkerEnabled() ? circleStrokeWidth * 1.4f : circleStrokeWidth / 2f)
                - 0.5f
                - getPaddingLeft() - getPaddingRight();
        circleBounds.set(-radius, -radius, radius, radius);
        thumbX = (float) (radius * Math.cos(0));
        thumbY = (float) (radius * Math.sin(0));

        // The centre lies half a diameter past the gravity offset: in a box 300 wide and 200 high
        // with centred gravity, the offset is 50 and offsetX is 150.
        offsetX = horizontalOffset + diameter * 0.5f;
        offsetY = diameter * 0.5f + verticalOffset;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // setProgress clears overFull for a saved fraction below 1, so the saved flag has to
            // be written back on the next line.
            setProgress(bundle.getFloat("progress"));
            overFull = bundle.getBoolean("over_full");
            setMarkerProgress(bundle.getFloat("marker_progress"));
            // Paints are rebuilt only when a restored colour differs from the current one.
            int colour = bundle.getInt("progress_color");
            if (colour != progressColor) {
                progressColor = colour;
                updateProgressPaint();
            }
            colour = bundle.getInt("thumb_color");
            if (colour != thumbColor) {
                thumbColor = colour;
                updateThumbPaint();
            }
            colour = bundle.getInt("progress_background_color");
            if (colour != progressBackgroundColor) {
                progressBackgroundColor = colour;
                updateBackgroundPaint();
            }
            thumbEnabled = bundle.getBoolean("thumb_visible");
            markerEnabled = bundle.getBoolean("marker_visible");
            // The framework's own state was nested under "saved_state" by onSaveInstanceState and
            // is handed back to the superclass here.
            super.onRestoreInstanceState(bundle.getParcelable("saved_state"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("saved_state", super.onSaveInstanceState());
        bundle.putFloat("progress", progress);
        bundle.putBoolean("over_full", overFull);
        bundle.putFloat("marker_progress", markerProgress);
        bundle.putInt("progress_color", progressColor);
        bundle.putInt("thumb_color", thumbColor);
        bundle.putInt("progress_background_color", progressBackgroundColor);
        bundle.putBoolean("thumb_visible", thumbEnabled);
        bundle.putBoolean("marker_visible", markerEnabled);
        return bundle;
    }

    public int getCircleStrokeWidth() {
        return circleStrokeWidth;
    }

    public float getMarkerProgress() {
        return markerProgress;
    }

    public float getProgress() {
        return progress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public boolean isMarkerEnabled() {
        return markerEnabled;
    }

    public boolean isThumbEnabled() {
        return thumbEnabled;
    }

    public void setMarkerEnabled(boolean markerEnabled) {
        this.markerEnabled = markerEnabled;
    }

    public void setMarkerProgress(float markerProgress) {
        // Setting a marker position also shows the marker.
        this.markerEnabled = true;
        this.markerProgress = markerProgress;
    }

    /**
     * Equal values return early unless overFull is set. Exactly 1 draws a full ring with overFull false. Values of 1 or
     * more otherwise set overFull and keep only the fraction: 1.25 stores 0.25, and 2.0 stores 0,
     * and the ring is drawn full in both cases.
     */
    public void setProgress(float progress) {
        if (progress == this.progress && !overFull) {
            return;
        }
        if (progress == 1) {
            this.overFull = false;
            this.progress = 1F;
        } else {
            this.overFull = progress >= 1F;
            // The float remainder keeps the sign, so a negative value such as -0.25 is stored
            // unchanged and overFull stays false.
            this.progress = progress % 1.0F;
        }
        if (!initializing) {
            invalidate();
        }
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        // The marker is painted in the background colour, so its paint is rebuilt here too.
        updateMarkerPaint();
        updateBackgroundPaint();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        updateProgressPaint();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        updateThumbPaint();
    }

    public void setThumbEnabled(boolean enabled) {
        thumbEnabled = enabled;
    }

    /**
     * The new width reaches the ring paints and the marker paint; onMeasure reads it again the
     * next time the size is measured.
     */
    public void setWheelSize(int circleStrokeWidth) {
        this.circleStrokeWidth = circleStrokeWidth;
        updateBackgroundPaint();
        updateMarkerPaint();
        updateProgressPaint();
        updateThumbPaint();
    }

    @SuppressLint("NewApi")
    private void updateGravityOffsets(int widthPadding, int heightPadding) {
        int localGravity = gravity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // From API 16, relative START and END gravity are resolved against the layout
            // direction so that the LEFT and RIGHT cases below match.
            localGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        }
        // Any gravity not matched here, including the default Gravity.CENTER, centres the circle on
        // that axis.
        switch (localGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                horizontalOffset = 0;
                break;
            case Gravity.RIGHT:
                // The whole spare width goes to the left of the circle: with 100 spare pixels the
                // offset is 100, and with centred gravity it is 50.
                horizontalOffset = widthPadding;
                break;
            case Gravity.CENTER_HORIZONTAL:
            default:
                horizontalOffset = widthPadding / 2;
                break;
        }
        switch (localGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                verticalOffset = 0;
                break;
            case Gravity.BOTTOM:
                verticalOffset = heightPadding;
                break;
            case Gravity.CENTER_VERTICAL:
            default:
                verticalOffset = heightPadding / 2;
                break;
        }
    }

    private float getCurrentRotation() {
        // Progress 0.3 gives a sweep of 108 degrees.
        return 360 * progress;
    }

    private float getMarkerRotation() {
        return 360 * markerProgress;
    }

    private void updateBackgroundPaint() {
        // Each update builds a new Paint and requests a redraw, so any colour or width change
        // shows on the next frame.
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(progressBackgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(circleStrokeWidth);
        invalidate();
    }

    private void updateMarkerPaint() {
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(progressBackgroundColor);
        markerPaint.setStyle(Paint.Style.STROKE);
        // Integer division makes the marker half as thick as the ring, rounded down: a 7-pixel
        // ring gives a 3-pixel marker.
        markerPaint.setStrokeWidth(circleStrokeWidth / 2);
        invalidate();
    }

    private void updateProgressPaint() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(circleStrokeWidth);
        invalidate();
    }

    private void updateThumbPaint() {
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(thumbColor);
        // Fill plus a stroke as wide as the radius makes the drawn disc reach half the stroke
        // beyond the radius: radius 3 covers 4.5 pixels.
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        thumbPaint.setStrokeWidth(thumbRadius);
        invalidate();
    }
}
