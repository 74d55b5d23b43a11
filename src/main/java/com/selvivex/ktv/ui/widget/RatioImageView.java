/*
 * Sizes an image view from a fixed height-to-width ratio, ignoring the drawable's own size.
 * onMeasure derives the missing dimension from the one the parent fixes, then sets the measured
 * size directly without calling the superclass measure.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import com.selvivex.ktv.ResourceIds;
import com.selvivex.sing.R;

public class RatioImageView extends AppCompatImageView {
    // Height divided by width.
    private float ratio;

    /**
     * Used for views built in code, where the ratio is passed in directly.
     */
    public RatioImageView(Context context, float ratio) {
        super(context);
        this.ratio = ratio;
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.RatioImageView);
        // The attribute is looked up by R.styleable index, so the styleable array must be ordered
        // like R.styleable.RatioImageView. A missing attribute leaves the ratio at 0.
        ratio = arr.getFloat(R.styleable.RatioImageView_ratio_value, 0);
        arr.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // With an exact width, height is always width times ratio, rounded half up, whatever the
        // height mode. Example: width 301 at ratio 0.75 gives 225.75 + 0.5, truncated to 226. A
        // ratio of 0 gives a height of 0.
        if (widthMode == MeasureSpec.EXACTLY) {
            if (heightMode != MeasureSpec.EXACTLY && ratio != 0) {
                int calculatedHeight = (int)(widthSize * ratio + 0.5f);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY);
            } else {
                int calculatedHeight = (int)(widthSize * ratio + 0.5f);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY);
            }
        } else {
            // When the width is not fixed but the height is exact, width is height divided by
            // ratio; for example, height 200 at ratio 0.5 gives 400. The ratio != 0 test keeps
            // this from dividing by zero.
            if (heightMode == MeasureSpec.EXACTLY && ratio != 0) {
                int calculatedWidth = (int) (heightSize / ratio + 0.5f);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(calculatedWidth, MeasureSpec.EXACTLY);
            } else {
                // Otherwise the width spec's size is kept as the width, which is only an upper
                // bound under AT_MOST, and the height is derived from it.
                int calculatedHeight = (int)(widthSize * ratio + 0.5f);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY);
            }
        }
        // Only the sizes of the adjusted specs are stored; their mode bits are not measured state.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * The new ratio takes effect at the next measure pass, which this method does not request.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
