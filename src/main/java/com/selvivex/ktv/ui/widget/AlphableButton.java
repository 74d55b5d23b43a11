/*
 * Button that reads its XML attributes to swap its background for a nine-patch built from a bitmap
 * resource, keeping the padding it already has. It also loads a small badge drawable. When the tip
 * flag is set, onDraw paints that badge after the normal button content. A top compound drawable
 * is redrawn through a square AlphableBitmapDrawable, and a registered callback is told after
 * every draw.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.android.ui.drawable.AlphableBitmapDrawable;
import com.selvivex.ktv.ResourceIds;
import com.selvivex.sing.R;

public class AlphableButton extends Button {

  private boolean showTip;
  private Drawable badgeDrawable;

  private DrawCallback drawCallback;

  /**
   * The bitmap is unused and no attributes are read, so badgeDrawable stays null and the badge is
   * never drawn for buttons built this way.
   */
  public AlphableButton(Context context, Bitmap bitmap) {
    super(context);
  }

  public AlphableButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadAttributes(context, attrs);
  }

  public AlphableButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadAttributes(context, attrs);
  }

  private void loadAttributes(Context context, AttributeSet attrs) {
    // With no attributes nothing is loaded, including the badge drawable.
    if (attrs == null) {
      return;
    }

    TypedArray ta = context
        .obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.AlphableButton);

    int backgroundId = ta.getResourceId(R.styleable.AlphableButton_alphable_background, 0);
    // A resource id of 0 means the attribute is absent, so the default background is kept.
    if (backgroundId > 0) {
      Bitmap bg = BitmapFactory.decodeResource(getResources(), backgroundId);

      // Hands the current padding to the nine-patch drawable, because setting a background can
      // take its padding from the drawable.
      Rect padding = new Rect(getPaddingLeft(), getPaddingTop(),
          getPaddingRight(), getPaddingBottom());
      this.setBackgroundDrawable(
          new AlphaMaskNinePatchDrawable(this.getResources(), bg, bg.getNinePatchChunk(), padding, "XML 9-patch"));
    }

    badgeDrawable = getResources().getDrawable(R.drawable.badge_point_circle);
    // Drawable.draw paints only within its bounds; these put the badge at the canvas origin, which
    // onDraw then shifts with translate.
    badgeDrawable.setBounds(0, 0, badgeDrawable.getIntrinsicWidth(), badgeDrawable.getIntrinsicHeight());

    ta.recycle();
  }

  @Override
  public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right,
      Drawable bottom) {
    // A non-null top drawable must be a BitmapDrawable, or the cast throws ClassCastException.
    if (top != null) {
      BitmapDrawable drawable = (BitmapDrawable) top;
      AlphableBitmapDrawable alphableDrawable = new AlphableBitmapDrawable(getResources(), drawable.getBitmap());
      int height = getResources().getDimensionPixelSize(R.dimen.alpha_button_height);
      // Square bounds from alpha_button_height replace the intrinsic size. The plain
      // setCompoundDrawables call keeps these bounds, which the intrinsic-bounds variant would
      // overwrite.
      alphableDrawable.setBounds(0, 0, height, height);
      super.setCompoundDrawables(left, alphableDrawable, right, bottom);
    } else {
      super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (showTip && badgeDrawable != null) {
      canvas.save();
      int px = getResources().getDimensionPixelSize(R.dimen.dimen_60_dip);
      // Shifts x by dimen_60_dip. The y offset is the view's scaleY value, which is 1 when the
      // view is unscaled, not a pixel dimension.
      canvas.translate(px, getScaleY());
      badgeDrawable.draw(canvas);
      canvas.restore();
    }

    // Runs after every draw, after the badge has been painted.
    if (drawCallback != null) {
      drawCallback.onDrawn();
    }
  }

  public void setDrawCallback(DrawCallback drawCallback) {
    this.drawCallback = drawCallback;
  }

  public void setShowTip(boolean showTip) {
    this.showTip = showTip;
    invalidate();
  }

  @Override
  public boolean isInEditMode() {
    return true;
  }

  public interface DrawCallback {

    void onDrawn();
  }
}
