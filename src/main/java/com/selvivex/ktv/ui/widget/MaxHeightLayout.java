/*
 * Caps a FrameLayout's measured height at a limit that is fixed during construction. The XML
 * constructors read an absolute height and a screen-height ratio, and applyMaxHeight folds them
 * into one pixel value. onMeasure then clamps the incoming height spec to that value before normal
 * FrameLayout measuring. A limit of 0 or less means no cap, which is what the context-only
 * constructor leaves in place.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.selvivex.ktv.ResourceIds;
import com.selvivex.sing.R;

/**
 * A layout that can restrict itself to a maximum height based on a given
 * absolute size or relative measure of the screen height.
 */
public class MaxHeightLayout extends FrameLayout {
    // Maximum height based on screen dimensions.
    private float maxHeightRatio = 0;
    // Maximum absolute height.
    private float maxHeight = 0;

    public MaxHeightLayout(Context context) {
        super(context);
        applyMaxHeight();
    }

    public MaxHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyledAttributes(context, attrs);
        applyMaxHeight();
    }

    public MaxHeightLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyledAttributes(context, attrs);
        applyMaxHeight();
    }

    /**
     * Only maxheight_height and maxheight_ratio are read; any other attribute in the styleable
     * array is ignored.
     */
    private void readStyledAttributes(Context context, AttributeSet attrs) {
        // Attributes are matched by R.styleable indices, so this array must list its attributes in
        // the same order as R.styleable.MaxHeightLayout. getIndex walks only the attributes
        // actually set, so unset ones keep their default of 0.
        TypedArray arr = context.obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.MaxHeightLayout);

        int n = arr.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = arr.getIndex(i);
            if (attr == R.styleable.MaxHeightLayout_maxheight_ratio) {
                maxHeightRatio = arr.getFloat(attr, 0);
            } else if (attr == R.styleable.MaxHeightLayout_maxheight_height) {
                maxHeight = arr.getDimension(attr, 0);
            }
        }
        arr.recycle();
    }

    private void applyMaxHeight() {
        // The ratio is resolved once, against the display height at construction time. Example: a
        // ratio of 0.5 on a 1920 px display gives 960. With maxheight_height at 1200 px, the
        // smaller 960 wins; with 800 px the limit stays 800.
        if (maxHeightRatio > 0) {
            if (maxHeight > 0) {
                maxHeight = Math.min(maxHeight, maxHeightRatio * getScreenHeight());
            } else {
                maxHeight = maxHeightRatio * getScreenHeight();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        if (maxHeight > 0) {
            // An exact height above the cap is shrunk but keeps EXACTLY mode, so the child gets
            // precisely the cap.
            if (specMode == MeasureSpec.EXACTLY && !(specSize <= maxHeight)) {
                specSize = (int)maxHeight;
            }

            // With no bound from the parent, the cap becomes an AT_MOST bound so the content can
            // still be shorter. The cast truncates, so 960.7 becomes 960.
            if (specMode == MeasureSpec.UNSPECIFIED) {
                specMode = MeasureSpec.AT_MOST;
                specSize = (int)maxHeight;
            }

            if (specMode == MeasureSpec.AT_MOST && !(specSize <= maxHeight)) {
                specSize = (int)maxHeight;
            }
        }

        // The width spec passes through untouched, and only the height spec is rebuilt.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(specSize, specMode));
    }

    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
