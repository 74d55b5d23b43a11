/*
 * SeekBar that draws a thin coloured marker at one chosen progress value. onSizeChanged works out
 * a track band tipWidth tall, centred in the padded height. onDraw forces the progress layers into
 * that band, paints the marker and then lets SeekBar draw on top. setNodePoint picks the marker's
 * progress and colour.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.sing.R;

public class TipSeekBar extends SeekBar {
    /**
     * -1 means no marker is drawn; setNodePoint only stores values from 0 to getMax().
     */
    private int nodeProgress = -1;
    private int nodeColor;
    private int trackTop;
    private int trackBottom;
    private int trackWidth;
    private int tipWidth;
    private Paint nodePaint;

    private Drawable progressDrawable;
    private LayerDrawable layerDrawable;
    private float position;

    public TipSeekBar(Context context) {
        this(context, null);
    }

    public TipSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public TipSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        tipWidth = DisplayUtils.dpToPxCeil(context, 2.0F);

        nodePaint = new Paint();
        nodePaint.setStyle(Paint.Style.FILL);
        nodePaint.setAntiAlias(true);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (null == progressDrawable) {
            // Looked up once, on the first draw. The progress drawable must be a LayerDrawable
            // with an android.R.id.progress layer, or the cast or the bounds call below fails.
            layerDrawable = (LayerDrawable) TipSeekBar.this.getProgressDrawable();
            progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        }

        layerDrawable.setBounds(0, trackTop, trackWidth, trackBottom);
        progressDrawable.setBounds(0, trackTop, trackWidth, trackBottom);

        if (nodeProgress >= 0) {
            nodePaint.setColor(nodeColor);
            // The x position follows the full view width, not the padded track: width 300, max 100
            // and progress 25 give 75, and the rectangle spans 2 dp from there.
            float rangePoint = getWidth() * ((float) nodeProgress / getMax());
            canvas.drawRect(rangePoint,
                    trackTop,
                    rangePoint + DisplayUtils.dpToPxCeil(getContext(), 2.0F),
                    trackBottom,
                    nodePaint);
        }

        // SeekBar draws last, so its track and thumb sit over the marker.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        trackWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        // For example, height 40 with no padding and tipWidth 6 px gives centre 20, top 17 and
        // bottom 23.
        int trackY = (getHeight() - getPaddingBottom() - getPaddingTop()) / 2;
        trackTop = trackY - tipWidth / 2;
        trackBottom = trackY + tipWidth / 2;
    }

    public void setPosition(float position) {
        if (this.position != position) {
            this.position = position;
        }
    }

    /**
     * A method to create a point node
     * @param progress node point progress
     * @param color   node point color
     */
    public void setNodePoint(int progress, int color) {
        if (progress < 0) {
            return;
        }
        if (progress > getMax()) {
            return;
        }
        this.nodeProgress = progress;
        this.nodeColor = color;
        invalidate();
    }

    public int getmNodeProgress() {
        return nodeProgress;
    }
}
