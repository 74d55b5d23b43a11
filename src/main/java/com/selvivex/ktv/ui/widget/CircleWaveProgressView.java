/*
 * Draws a round progress indicator filled with animated waves. The view is forced square and
 * clipped to a circle, then painted with the background colour. Next come waveCount closed wave
 * shapes resting at positionMultiplier of the height from the top, and the progress text is
 * centred over them. setProgress maps 0 to 100 onto that level. Each onDraw ends with invalidate,
 * so frames keep coming while the view is shown, and the phase moves by phaseSpeed per frame.
 */
package com.selvivex.ktv.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.selvivex.ktv.ResourceIds.StyleableAttrs;
import com.selvivex.sing.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class CircleWaveProgressView extends View {
    private int backgroundColor = -16777216;
    private int waveColor = -44986;
    private int waveCount = 3;
    private Paint paint;
    private Path wavePath;
    private float amplitude = 4.8f;
    private float frequency = 0.6f;
    /**
     * Wave phase. It changes by phaseSpeed each frame while running is true, so the negative
     * default makes it decrease.
     */
    private float waveOffset;
    private float phaseSpeed = -0.05f;
    private float stepX = 5;
    private float firstStrokeWidth = 3;
    private float strokeWidth = 1;
    /**
     * Fraction of the height, measured from the top, where the waves rest; kept within 0 to 1, so
     * 0.5 is half full.
     */
    private float positionMultiplier = .5f;
    private LinearGradient gradient;
    /**
     * -1 marks a gradient end as unset; the gradient is used only when both ends are set.
     */
    private int gradientStartColor = -1;
    private int gradientEndColor = -1;
    private int textSize = 20;
    private String progressText;
    private int textColor = -1;
    /**
     * The phase advances only while this is true; frames are redrawn either way.
     */
    private volatile AtomicBoolean running = new AtomicBoolean(true);
    private Rect textBounds = new Rect();

    public CircleWaveProgressView(Context context) {
        super(context);
        // onFinishInflate normally runs after XML inflation; calling it here creates paint and
        // wavePath for views built in code.
        onFinishInflate();
    }

    public CircleWaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CircleWaveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleWaveProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CircleWaveProgressView);

        final int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            final int attr = typedArray.getIndex(i);
            // Unknown indices are ignored.
            switch (attr) {
                case R.styleable.CircleWaveProgressView_wave_a_amplitude:
                    amplitude = typedArray.getFloat(attr, amplitude);
                    break;
                case R.styleable.CircleWaveProgressView_wave_b_backgroundColor:
                    backgroundColor = typedArray.getColor(attr, backgroundColor);
                    break;
                case R.styleable.CircleWaveProgressView_wave_c_waveColor:
                    waveColor = typedArray.getColor(attr, waveColor);
                    break;
                case R.styleable.CircleWaveProgressView_wave_d_stepX:
                    stepX = typedArray.getFloat(attr, stepX);
                    break;
                case R.styleable.CircleWaveProgressView_wave_e_gradientEndColor:
                    gradientEndColor = typedArray.getColor(attr, gradientEndColor);
                    break;
                case R.styleable.CircleWaveProgressView_wave_f_frequency:
                    frequency = typedArray.getFloat(attr, frequency);
                    break;
                case R.styleable.CircleWaveProgressView_wave_g_waveCount:
                    waveCount = typedArray.getInt(attr, waveCount);
                    break;
                case R.styleable.CircleWaveProgressView_wave_h_phaseSpeed:
                    phaseSpeed = typedArray.getFloat(attr, phaseSpeed);
                    break;
                case R.styleable.CircleWaveProgressView_wave_i_firstStrokeWidth:
                    firstStrokeWidth = typedArray.getFloat(attr, firstStrokeWidth);
                    break;
                case R.styleable.CircleWaveProgressView_wave_j_textColor:
                    textColor = typedArray.getColor(attr, textColor);
                    break;
                case R.styleable.CircleWaveProgressView_wave_k_textSize:
                    textSize = typedArray.getDimensionPixelSize(attr, textSize);
                    break;
                case R.styleable.CircleWaveProgressView_wave_l_strokeWidth:
                    strokeWidth = typedArray.getFloat(attr, strokeWidth);
                    break;
                case R.styleable.CircleWaveProgressView_wave_m_gradientStartColor:
                    gradientStartColor = typedArray.getColor(attr, gradientStartColor);
                    break;
                case R.styleable.CircleWaveProgressView_wave_n_positionMultiplier:
                    positionMultiplier = typedArray.getFloat(attr, positionMultiplier);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
        // Attribute values outside 0 to 1 are moved to the nearest bound.
        clampPositionMultiplier();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // FILL_AND_STROKE fills each wave and also widens its edge by the stroke width that onDraw
        // sets per wave.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        wavePath = new Path();
    }

    private LinearGradient createGradient() {
        final int[] colors;
        if (gradientStartColor != -1 && gradientEndColor != -1) {
            colors = new int[]{gradientStartColor, gradientEndColor};
            final float[] positions = new float[]{0.0f, 1.0f};
            // Runs diagonally from the top-left to the bottom-right of the measured square; it
            // depends on the size, so onMeasure rebuilds it.
            return new LinearGradient(0, 0, getMeasuredWidth(), getMeasuredHeight(), colors, positions, Shader.TileMode.CLAMP);
        }
        return null;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides take the smaller one, so a 300x200 slot gives a 200x200 view and the circle
        // in onDraw fits.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
        gradient = createGradient();
    }

    private void clampPositionMultiplier() {
        if (positionMultiplier < 0) {
            positionMultiplier = 0;
        } else if (positionMultiplier > 1) {
            positionMultiplier = 1;
        }
    }

    private void setWaveXAxisPositionMultiplier(final float positionMultiplier) {
        this.positionMultiplier = positionMultiplier;
        clampPositionMultiplier();
    }

    public void setProgress(int progress) {
        progress = Math.max(0, Math.min(100, progress));
        progressText = String.valueOf(progress) + "%";
        // Progress counts from the bottom: 30 shows "30%" and sets the level to 0.7, so the waves
        // rest 70% of the height down. Nothing here redraws; the running invalidate loop picks up
        // the change.
        setWaveXAxisPositionMultiplier((100 - progress) / 100f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        wavePath.reset();
        // Half the width serves as both the centre coordinate and the radius, because onMeasure
        // made the view square.
        float radius = getMeasuredWidth() / 2f;
        wavePath.addCircle(radius, radius, radius, Path.Direction.CW);
        // Everything drawn after this, text included, is confined to the circle until restore.
        canvas.clipPath(wavePath);

        canvas.drawColor(backgroundColor);
        float baseY = getHeight() * positionMultiplier;
        final float w = getWidth() / 2f;
        // Maps x onto -1 to 1 around the centre for the envelope: x=0 gives -1 and x=w gives 0, so
        // every wave meets baseY at both edges.
        final float xOffsetMultiplier = 1 / w;
        float x;
        float y;
        for (int i = 0; i < waveCount; i++) {
            paint.setStrokeWidth(i == 0 ? firstStrokeWidth : strokeWidth);
            // Per-wave scale, which the y formula multiplies by amplitude a second time. With 3
            // waves the scale is 1.0, 0.5 and 0.0 times amplitude. Wave i also moves with phase
            // waveOffset*(i+1), so later waves shift faster.
            final float userAmp = (((1 - i / (float) waveCount) * 1.5f) - .5f) * amplitude;
            wavePath.reset();
            // Samples every stepX pixels and stops at the first sample at or past the right edge,
            // so the curve spans the full width.
            for (x = 0; x < getWidth() + stepX; x += stepX) {
                // Parabolic envelope across the circle times a sine wave, shifted down to the water level
                y = (float) ((float) (-Math.pow(xOffsetMultiplier * (x - w), 2) + 1) * amplitude * userAmp
                        * Math.sin(Math.PI * 2 * (x / getWidth()) * frequency + waveOffset * (i + 1)) + baseY);
                if (x == 0) {
                    wavePath.moveTo(x, y);
                } else {
                    wavePath.lineTo(x, y);
                }
            }

            // After the loop, x is one step beyond the last sample. These lines drop to the bottom
            // edge and come back left, which closes the area under the curve for filling.
            wavePath.lineTo(x, getHeight());
            wavePath.lineTo(0, getHeight());
            wavePath.close();

            // When a gradient is present it replaces waveColor for every wave, and only the alpha
            // below tells the waves apart.
            if (gradient != null) {
                paint.setShader(gradient);
            } else {
                paint.setShader(null);
                paint.setColor(waveColor);
            }
            // Back waves are fainter: alpha is 255, 127, then 85. Set after the colour, which
            // carries an alpha of its own.
            paint.setAlpha(i == 0 ? 255 : 255 / (i + 1));
            canvas.drawPath(wavePath, paint);
        }

        if (progressText != null) {
            // The shader is cleared so the text is drawn in plain textColor.
            paint.setShader(null);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.getTextBounds(progressText, 0, progressText.length(), textBounds);
            // drawText positions text by its baseline, so subtracting the bounds' centre from the
            // view centre centres the glyphs both ways.
            canvas.drawText(progressText, radius - textBounds.exactCenterX(), radius - textBounds.exactCenterY(), paint);
        }
        canvas.restore();
        if (running.get()) {
            waveOffset += phaseSpeed;
        }
        // Requests the next frame, which keeps the animation running.
        invalidate();
    }
}
