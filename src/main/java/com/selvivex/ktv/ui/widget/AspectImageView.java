/*
 * ImageView that measures as usual and then recomputes one side to match a width-to-height ratio
 * read from XML. Mode 0 keeps the measured width and derives the height; any other mode keeps the
 * height and derives the width. Layout previews use a fixed 5:4 ratio instead of reading
 * attributes.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.sing.R;

/**
 * 按一定长宽比显示的Image。
 */
public class AspectImageView extends AppCompatImageView {

  /**
   * 0 keeps the measured width and derives the height; any other value keeps the height.
   */
  private int aspectMode = 0;
  private int aspectHeight;
  private int aspectWidth;

  public AspectImageView(Context context) {
    super(context);
  }

  public AspectImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadAttributes(context, attrs);
  }

  public AspectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadAttributes(context, attrs);
  }

  private void loadAttributes(Context context, AttributeSet attrs) {
    // Layout previews skip attribute reading and use a 5:4 ratio with the width kept.
    if (isInEditMode()) {
      aspectMode = 0;
      aspectWidth = 5;
      aspectHeight = 4;
      return;
    }

    TypedArray a = context.getTheme()
        .obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.AspectImageView, 0, 0);

    try {
      // hasValue keeps the current default whenever an attribute is absent.
      if (a.hasValue(R.styleable.AspectImageView_aspect_mode)) {
        aspectMode = a.getInt(R.styleable.AspectImageView_aspect_mode, 0);
      }

      if (a.hasValue(R.styleable.AspectImageView_aspect_ratioWidth)) {
        aspectWidth = a.getInt(R.styleable.AspectImageView_aspect_ratioWidth, 0);
      }

      if (a.hasValue(R.styleable.AspectImageView_aspect_ratioHeight)) {
        aspectHeight = a.getInt(R.styleable.AspectImageView_aspect_ratioHeight, 0);
      }
    } finally {
      a.recycle();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // If either ratio term is 0, which is the default when it is unset, the normal measurement
    // stands unchanged.
    if (aspectWidth != 0 && aspectHeight != 0) {
      int measuredWidth = getMeasuredWidth();
      int measuredHeight = getMeasuredHeight();

      if (aspectMode == 0) {
        // The product is computed in int, then divided as float and truncated: a 16:9 ratio at
        // width 320 gives 9*320/16 = 180.
        measuredHeight = (int) ((float) (aspectHeight * measuredWidth) / aspectWidth);
      } else {
        measuredWidth = (int) ((float) (aspectWidth * measuredHeight) / aspectHeight);
      }

      // The derived side overrides whatever limit the parent's measure spec set for it.
      setMeasuredDimension(measuredWidth, measuredHeight);
    }
  }
}
