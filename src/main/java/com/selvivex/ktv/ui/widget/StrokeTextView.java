/*
 * Draws outlined text using a second, plain TextView built from the same attributes, whose paint
 * strokes in strokeColor at strokeWidth. Every measure, layout and draw of this view is repeated
 * on that helper. Its outline is drawn first, so this view's filled text lands on top. Text,
 * gravity, size, visibility, layout params and minimum width are forwarded so the two stay
 * aligned. The helper is never added to a view hierarchy and is driven only from this class.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.sing.R;

public class StrokeTextView extends AppCompatTextView {
    private int strokeColor = Color.BLUE; //轮廓颜色
    private float strokeWidth = 5;    //轮廓宽度

    /**
     * The overridden setters check this field for null because the superclass constructor may call
     * them before the field is assigned.
     */
    private TextView strokeView;


    public StrokeTextView(Context context) {
        super(context);
        // The helper is created after super returns. Any text set during superclass construction
        // misses it until onMeasure copies the text over.
        strokeView = new TextView(context);
        init(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        init(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeView = new TextView(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        TextPaint paint = strokeView.getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The helper's text color is the outline color. Its text is drawn only as a stroke of
        // strokeWidth pixels.
        strokeView.setTextColor(strokeColor);
        // Gravity is copied once here. Later changes reach the helper through setGravity.
        strokeView.setGravity(getGravity());
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.StrokeTextView);
            strokeColor = array.getColor(R.styleable.StrokeTextView_stroke_color, Color.BLUE);
            // getDimension returns pixels already scaled for the display. A missing attribute
            // gives 5px.
            strokeWidth = array.getDimension(R.styleable.StrokeTextView_stroke_width, 5);
            array.recycle();
        }
    }


    public void setStrokeColor(int strokeColor) {
        if (strokeView != null) {
            // The argument is resolved as a color resource id. The strokeColor field is not
            // updated.
            strokeView.setTextColor(getResources().getColor(strokeColor));
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = strokeView.getText();
        // The text is synced again before measuring, which covers text set while the helper did
        // not exist yet.
        if (text == null || !text.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (strokeView != null) {
            // The helper gets the same specs so its text wraps at the same width as the filled
            // text.
            strokeView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The helper gets the same bounds, so its draw lines up with this view's text.
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order matters: the outline is drawn first, then the filled text covers the inner
        // half of the stroke.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        if (strokeView != null) {
            strokeView.setGravity(gravity);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (strokeView != null) {
            strokeView.setLayoutParams(params);
        }
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(minWidth);
        if (strokeView != null) {
            strokeView.setMinWidth(minWidth);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (strokeView != null) {
            // The helper takes the text through setText(CharSequence), without the BufferType.
            strokeView.setText(text);
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        if (strokeView != null) {
            strokeView.setTextSize(size);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (strokeView != null) {
            strokeView.setVisibility(visibility);
        }
    }
}
