/*
 * View that draws a filled circle with centered text, sized as a square large enough for the text
 * and padding. Text, colors and size can come from XML or from setters. It offers two counting
 * paths: increaseCount parses the shown text and adds one, while increment and setCount keep an
 * int field that is capped at 99 and hide the view when it is 0 or less.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.sing.R;

/**
 * 显示一个数字数量的WidgetView。
 */
public class BadgeView extends View {

  /**
   * Separate from the text: increment uses this field, while increaseCount parses the text, so
   * mixing the two paths can give different numbers.
   */
  private int count;
  /**
   * The default is in raw pixels; a value from XML is converted to pixels.
   */
  private int textSize = 14;
  private int textColor = Color.WHITE;
  private int bgColor = Color.RED;
  private String text = "0";
  private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private Rect textBounds = new Rect();

  public BadgeView(Context context) {
    super(context);
  }

  public BadgeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadAttributes(context, attrs);
  }

  public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadAttributes(context, attrs);
  }

  public BadgeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    loadAttributes(context, attrs);
  }

  private void loadAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context
        .obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.BadgeView);

    int n = typedArray.getIndexCount();

    // Goes through only the attributes actually set, so any absent one keeps its field default.
    for (int i = 0; i < n; i++) {
      int idx = typedArray.getIndex(i);
      switch (idx) {
        case R.styleable.BadgeView_badge_textSize:
          textSize = typedArray.getDimensionPixelSize(idx, textSize);
          break;
        case R.styleable.BadgeView_badge_textColor:
          textColor = typedArray.getColor(idx, textColor);
          break;
        case R.styleable.BadgeView_badge_bgColor:
          bgColor = typedArray.getColor(idx, bgColor);
          break;
        case R.styleable.BadgeView_badge_text:
          text = typedArray.getString(idx);
          break;
        default:
          break;
      }
    }

    typedArray.recycle();
  }

  public void setTextSize(int textSize) {
    this.textSize = textSize;
    // Text size changes the measured size, so a new layout is requested as well as a redraw.
    requestLayout();
    invalidate();
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
    invalidate();
  }

  public void setBgColor(int bgColor) {
    this.bgColor = bgColor;
    invalidate();
  }

  public void setText(String text) {
    this.text = text;
    requestLayout();
    invalidate();
  }

  public String getText() {
    return this.text;
  }

  /**
   * Shows the current number plus one; a text that is not a number counts as 0.
   */
  public void increaseCount() {
    int count = 0;
    try {
      count = Integer.parseInt(text);
    } catch (NumberFormatException e) {
      count = 0;
    }
    setText(String.valueOf(count + 1));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The side is at least the text size plus vertical padding, then widened to fit the text plus
    // horizontal padding. With textSize 14, padding 4 on each side and "7" about 8 px wide, that
    // is max(16, 22) = 22. The parent's measure specs are ignored.
    int width = textSize + getPaddingTop() + getPaddingBottom();

    textPaint.setTextSize(this.textSize);
    float textLength = textPaint.measureText(this.text);

    width = Math.max(
        (int) (textLength + getPaddingLeft() + getPaddingRight()),
        width);

    int height = width;
    // Width and height are equal so the circle fits the view.
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    textPaint.setColor(bgColor);
    float cx = getMeasuredWidth() / 2f;
    // cy equals cx because the view is square, and a radius of cx fills it.
    float cy = cx;

    canvas.drawCircle(cx, cy, cx, textPaint);

    textPaint.setColor(this.textColor);
    textPaint.setTextSize(textSize);
    drawText(canvas, this.text, cx, cy);
  }

  private void drawText(Canvas canvas, String text, float cx, float cy) {
    textPaint.getTextBounds(text, 0, text.length(), textBounds);

    // Subtracting the center of the text bounds centers the visible glyphs, not the baseline, on
    // the circle.
    float x = cx - textBounds.exactCenterX();
    float y = cy - textBounds.exactCenterY();
    canvas.drawText(text, x, y, textPaint);
  }

  public void increment() {
    count++;
    setCount(count);
  }

  public void setCount(int count) {
    this.count = count;

    // A count of zero or less hides the badge and stores 0 but leaves the text unchanged.
    if (this.count <= 0) {
      this.count = 0;
      this.setVisibility(GONE);
    } else {
      this.setVisibility(VISIBLE);
      // Counts above 99 are stored and shown as 99, so calling increment at 99 stays at 99.
      if (this.count > 99) {
        this.count = 99;
      }
      setText(String.valueOf(this.count));
    }
  }
}
