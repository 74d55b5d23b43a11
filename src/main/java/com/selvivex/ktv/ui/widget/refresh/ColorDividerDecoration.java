/*
 * Places a horizontal divider under each RecyclerView item and reserves space for it, by
 * overriding hooks of FlexibleDividerDecoration. The divider spans the parent's width minus its
 * padding and the per-position left and right margins from a MarginProvider. Both its horizontal
 * and vertical position follow the child's translation, so it moves with animated items. Its
 * thickness comes from whichever paint, size or drawable provider the base class holds. The
 * Builder supplies a MarginProvider that returns zero on both sides.
 */
package com.selvivex.ktv.ui.widget.refresh;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ColorDividerDecoration extends FlexibleDividerDecoration {
  /**
   * Set once from the builder; with the shown Builder it is never null, because the default
   * returns zero margins.
   */
  private MarginProvider marginProvider;

  protected ColorDividerDecoration(Builder builder) {
    super(builder);
    marginProvider = builder.marginProvider;
  }

  @Override
  protected Rect getDividerBound(int position, RecyclerView parent, View child) {
    final Rect bounds = new Rect(0, 0, 0, 0);
    // Translation is added so the divider tracks items while they animate; the int cast drops
    // fractional pixels.
    final int transitionX = (int) ViewCompat.getTranslationX(child);
    final int transitionY = (int) ViewCompat.getTranslationY(child);

    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

    bounds.left = parent.getPaddingLeft() + marginProvider.getLeftMargin(position, parent)
        + transitionX;
    bounds.right = parent.getWidth() - parent.getPaddingRight() - marginProvider.getRightMargin(
        position, parent) + transitionX;

    int size = getDividerSize(position, parent);
    if (dividerType == DividerType.DRAWABLE) {
      // When positionInsideItem is set, the divider ends at the child's bottom edge. Otherwise it starts there.
      if (positionInsideItem) {
        bounds.bottom =
            child.getBottom() + params.topMargin + transitionY;
        bounds.top = bounds.bottom - size;
      } else {
        bounds.top = child.getBottom() + params.topMargin + transitionY;
        bounds.bottom = bounds.top + size;
      }
    } else {
      // For paint-based dividers the rect has zero height and marks the stroke's center line, so
      // it is shifted by half the stroke width. With bottom 100, topMargin 0 and size 4, the line
      // sits at 98 inside the item or at 102 below it, keeping the whole stroke on one side of the
      // edge.
      int topOrBottom;
      if (positionInsideItem) {
        topOrBottom =
            child.getBottom() + params.topMargin  - size / 2 + transitionY;
      } else {
        topOrBottom =
            child.getBottom() + params.topMargin  + size / 2 + transitionY;
      }
      bounds.top = topOrBottom;
      bounds.bottom = topOrBottom;
    }

    return bounds;
  }

  @Override
  protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
    // No space is reserved when positionInsideItem is set. Otherwise the bottom offset equals the divider size.
    if (positionInsideItem) {
      outRect.set(0, 0, 0, 0);
    } else {
      outRect.set(0, 0, 0, getDividerSize(position, parent));
    }
  }

  private int getDividerSize(int position, RecyclerView parent) {
    // The size comes from the first of paintProvider, sizeProvider or drawableProvider that is non-null. If all are null, this throws.
    if (paintProvider != null) {
      return (int) paintProvider.dividerPaint(position, parent).getStrokeWidth();
    } else if (sizeProvider != null) {
      return sizeProvider.dividerSize(position, parent);
    } else if (drawableProvider != null) {
      // For a drawable divider, the drawable's intrinsic height sets the size.
      return drawableProvider.drawableProvider(position, parent).getIntrinsicHeight();
    }
    throw new RuntimeException("failed to get size");
  }

  public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
    private MarginProvider marginProvider = new MarginProvider() {
      @Override
      public int getLeftMargin(int position, RecyclerView parent) {
        return 0;
      }

      @Override
      public int getRightMargin(int position, RecyclerView parent) {
        return 0;
      }
    };

    public Builder(Context context) {
      super(context);
    }

    public ColorDividerDecoration build() {
      checkBuilderParams();
      return new ColorDividerDecoration(this);
    }
  }

  public interface MarginProvider {
    int getLeftMargin(int position, RecyclerView parent);

    int getRightMargin(int position, RecyclerView parent);
  }
}
