/*
 * Draws one line of text in a bundled asset font with a colored shadow and an optional outline.
 * Colors, shadow, border, size, font and text come from attributes or from setters called later. A
 * setter does nothing if the value is unchanged. Size and text changes request a new layout, while
 * the other setters only redraw. onMeasure fits the view to the text width plus border and shadow
 * offset. onDraw fills the text with the shadow, then strokes the same text again without a
 * shadow.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.sing.R;

public class StyleTextView extends View {
    private int shadowColor = 0xffff1aa6;
    private int textColor = 0xfffdbe47;
    /**
     * Pixels. The value goes straight to the paint, both here and in setTextSize.
     */
    private float textSize = 20;
    private float shadowRadius = 0, shadowDx = 0, shadowDy = 0;
    private float borderWidth = 0;
    private int borderColor = Color.BLACK;
    private TextPaint paint;
    private String text;

    public StyleTextView(Context context) {
        super(context);
        readAttributes(null);
    }

    public StyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public StyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // The default border is 1dp in pixels, so density 3 gives 3px. An attribute can replace
        // it.
        borderWidth = getResources().getDisplayMetrics().density * 1;
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        // The default typeface is set before attributes are read, so attribute index 3 can replace
        // it.
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/BowlbyOne-Regular.ttf"));
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.StyleTextView, 0, 0);
            // Only attributes actually present are visited, so absent ones keep their field
            // defaults.
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                switch (attr) {
                    case R.styleable.StyleTextView_styletext_e_shadowColor:
                        shadowColor = a.getColor(attr, 0xffff1aa6);
                        break;
                    case R.styleable.StyleTextView_styletext_g_shadowDx:
                        shadowDx = a.getDimension(attr, 0);
                        break;
                    case R.styleable.StyleTextView_styletext_h_shadowDy:
                        shadowDy = a.getDimension(attr, 0);
                        break;
                    case R.styleable.StyleTextView_styletext_f_shadowRadius:
                        shadowRadius = a.getDimension(attr, 0);
                        break;
                    case R.styleable.StyleTextView_styletext_c_textColor:
                        textColor = a.getColor(attr, 0xfffdbe47);
                        break;
                    case R.styleable.StyleTextView_styletext_a_borderColor:
                        borderColor = a.getColor(attr, 0);
                        break;
                    case R.styleable.StyleTextView_styletext_b_borderWidth:
                        borderWidth = a.getDimension(attr, 0);
                        break;
                    case R.styleable.StyleTextView_styletext_i_textSize:
                        // The paint is updated immediately so the next measure uses the new size.
                        textSize = a.getDimension(attr, textSize);
                        paint.setTextSize(textSize);
                        break;
                    case R.styleable.StyleTextView_styletext_d_font:
                        String path = a.getString(attr);
                        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), path);
                        paint.setTypeface(typeface);
                        break;
                    case R.styleable.StyleTextView_styletext_j_text:
                        text = a.getString(attr);
                        break;
                }
            }
            a.recycle();
        }
    }

    public void setShadowColor(int shadowColor) {
        if (this.shadowColor != shadowColor) {
            this.shadowColor = shadowColor;
            postInvalidate();
        }
    }

    public void setTextColor(int textColor) {
        if (this.textColor != textColor) {
            this.textColor = textColor;
            postInvalidate();
        }
    }

    public void setTextSize(float textSize) {
        // requestLayout is needed because the size changes the measured width and font spacing.
        if (this.textSize != textSize) {
            this.textSize = textSize;
            paint.setTextSize(textSize);
            requestLayout();
        }
    }

    public void setDr(float shadowRadius) {
        if (this.shadowRadius != shadowRadius) {
            this.shadowRadius = shadowRadius;
            postInvalidate();
        }
    }

    public void setDx(float shadowDx) {
        if (this.shadowDx != shadowDx) {
            this.shadowDx = shadowDx;
            postInvalidate();
        }
    }

    public void setDy(float shadowDy) {
        if (this.shadowDy != shadowDy) {
            this.shadowDy = shadowDy;
            postInvalidate();
        }
    }

    public void setText(String text) {
        // TextUtils.equals treats two nulls as equal, so setting null twice does nothing.
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            requestLayout();
        }
    }

    public void setBorderWidth(float borderWidth) {
        if (this.borderWidth != borderWidth) {
            this.borderWidth = borderWidth;
            postInvalidate();
        }
    }

    public void setBorderColor(int borderColor) {
        if (this.borderColor != borderColor) {
            this.borderColor = borderColor;
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no text, the view falls back to default View measuring.
        if (text == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Example: text 100px wide, shadowDx 4 and border 2 give 100 + 4 + 4 = 108px wide. The
            // height is the font spacing. The measure specs are ignored.
            setMeasuredDimension((int) (paint.measureText(text) + shadowDx + borderWidth * 2),
                    (int) paint.getFontSpacing());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text == null) return;
        float x = borderWidth;
        // Placing the baseline at -top puts the font's top at y=0. For example, a top of -18 gives
        // a baseline of 18.
        float y = -paint.getFontMetrics().top;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        // The shadow is applied to the shared paint on every draw because the stroke pass below
        // clears it.
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        canvas.drawText(text, x, y, paint);
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            // Clearing the shadow keeps the outline from casting a second shadow over the filled
            // text.
            paint.setShadowLayer(0, 0, 0, 0);
            canvas.drawText(text, x, y, paint);
        }
    }
}
