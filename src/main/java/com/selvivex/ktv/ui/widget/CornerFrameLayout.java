/*
 * A FrameLayout whose children are drawn clipped to a rounded rectangle covering the whole view.
 * The corner radius comes from an attribute and defaults to 10 dp. The clip path is rebuilt on
 * each size change and applied in dispatchDraw.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selvivex.ktv.ResourceIds.StyleableAttrs;
import com.selvivex.ktv.utils.DisplayUtils;

public class CornerFrameLayout extends FrameLayout {

    private Path clipPath;
    private RectF bounds;
    private float cornerRadius;

    public CornerFrameLayout(@NonNull Context context) {
        super(context);
        clipPath = new Path();
        bounds = new RectF();
        // Same 10 dp default that initAttrs uses when the attribute is missing.
        cornerRadius = DisplayUtils.dpToPxCeil(getContext(), 10);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipPath = new Path();
        bounds = new RectF();
        initAttrs(attrs, defStyleAttr);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        // With null attributes the radius stays 0, so the corners are square.
        if(attrs == null)
            return;
        TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableAttrs.CornerFrameLayout, defStyleAttr, 0);
        int index;
        // Takes the first attribute the array reports as set.
        index = array.getIndex(0);
        if (array.hasValue(index)) {
            cornerRadius = array.getDimension(index, 0);
        }else {
            cornerRadius = DisplayUtils.dpToPxCeil(getContext(), 10);
        }
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        bounds.set(0, 0, w, h);
        // The path depends on the current size, so it is rebuilt from scratch here.
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only the children are clipped; the layout's own background is drawn before dispatchDraw
        // and is not clipped. restoreToCount drops the clip afterwards so later drawing is
        // unaffected.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
