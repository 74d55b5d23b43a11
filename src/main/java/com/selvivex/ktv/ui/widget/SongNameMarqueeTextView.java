/*
 * Scrolls one line of text leftward in a loop. setContent pads the content with blankCount spaces
 * and repeats it enough times to cover the view width plus spare copies. start drives a handler
 * message every 20ms that moves offsetX left by speed and redraws. On the first frame after a
 * reset, onDraw places the text at a fraction of the width. Whenever the text has moved one copy
 * off the left edge, onDraw shifts offsetX back and moves one copy from the front to the back.
 * Attaching starts the loop and detaching stops it.
 */
package com.selvivex.ktv.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.TintTypedArray;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.sing.R;

import java.util.regex.Pattern;

public class SongNameMarqueeTextView
        extends View {
    //字体的颜色
    private int textColor = 0xFF000000;

    //字体的大小
    private float textSize;

    //起始播放
    private float startFraction = 0;

    //速度
    private float speed = 2;

    /**
     * X position where drawing of the text starts. It falls by speed on every tick and goes
     * negative as the text leaves on the left.
     */
    private float offsetX = 0;

    private TextPaint paint;

    /**
     * The repeated, padded content that is actually drawn. It stays null until setContent gets
     * non-empty content, and onDraw draws nothing while it is null.
     */
    private String text;

    //是否从从头开始
    private boolean resetLocation = true;

    /**
     * True at first and set again by stop. The next onDraw then recomputes offsetX from
     * startFraction and clears the flag.
     */
    private boolean needsReset = true;
    //文字长度
    private int textWidth;

    private boolean running = false;

    /**
     * Number of spaces added after each copy of the content, which sets the gap between copies.
     */
    private int blankCount = 8;

    /**
     * Width of one space. onDraw measures it lazily, and zero means it has not been measured yet.
     */
    private float blankWidth;

    /**
     * The last content given to setContent, with the trailing spaces added. While it is empty the
     * handler stops rescheduling ticks.
     */
    private String content = "";

    /**
     * Half the font's top-to-bottom height. Every measureTextWidth call refreshes it as a side
     * effect.
     */
    private float halfTextHeight;

    private Rect textBounds;

    private boolean bold;

    public SongNameMarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SongNameMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initPaint();
    }

    public SongNameMarqueeTextView(Context context) {
        this(context, null);
    }


    @SuppressLint("RestrictedApi")
    private void readAttributes(AttributeSet attrs) {
        TintTypedArray     typedArray = TintTypedArray.obtainStyledAttributes(getContext(), attrs, ResourceIds.StyleableAttrs.SongNameMarqueeTextView);
        // textSize gets the dimension resource before the attribute is read, so if the attribute
        // is absent that size is kept rather than zero.
        textSize = getResources().getDimensionPixelSize(R.dimen.base_textsize_small_14sp);
        textColor = typedArray.getColor(R.styleable.SongNameMarqueeTextView_marquee_c_textColor, textColor);
        resetLocation = typedArray.getBoolean(R.styleable.SongNameMarqueeTextView_marquee_a_resetLocation, resetLocation);
        speed = typedArray.getFloat(R.styleable.SongNameMarqueeTextView_marquee_f_speed, speed);
        textSize = typedArray.getDimension(R.styleable.SongNameMarqueeTextView_marquee_e_textSize, textSize);
        blankCount = typedArray.getInt(R.styleable.SongNameMarqueeTextView_marquee_d_blankCount, blankCount);
        startFraction = typedArray.getFloat(R.styleable.SongNameMarqueeTextView_marquee_g_startFraction, startFraction);
        bold = typedArray.getBoolean(R.styleable.SongNameMarqueeTextView_marquee_b_bold, false);
        typedArray.recycle();
    }


    private void initPaint() {
        textBounds = new Rect();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(bold);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needsReset) {
            // startFraction is clamped to [0,1]. A value of 1.5 starts the text at the right edge
            // and -0.2 starts it at the left edge.
            if (startFraction < 0) {
                startFraction = 0;
            } else if (startFraction > 1) {
                startFraction = 1;
            }
            // For example, a width of 400 with a fraction of 0.5 puts the text start at x=200.
            offsetX = getWidth() * startFraction;

            needsReset = false;

        }

        if (blankWidth <= 0) {
            blankWidth = getBlanktWidth();
        }
        if (running) {
            // Worked case: textWidth 300, blankWidth 5 and blankCount 8 give a limit of -340. When
            // offsetX reaches -342 it becomes -2, and the leading copy is moved to the end.
            if (offsetX <= -(textWidth + blankWidth * blankCount)) {
                offsetX = offsetX + textWidth + blankWidth * blankCount;

                text = text + content;

                // Pattern.quote makes the content match literally, so dots or brackets in a name
                // are not read as regex syntax. replaceFirst removes only the leading copy.
                text = text.replaceFirst(Pattern.quote("" + content), "");

            }
        }
        if (text != null) {
            // The baseline is half the view height plus halfTextHeight/2. For example, height 60
            // and a font height of 40 give 30 + 10 = 40.
            canvas.drawText(text, offsetX, (getHeight() / 2 + halfTextHeight / 2), paint);
        }

    }

    public void start() {
        if (!running) {
            // Pending ticks are cleared before a new one is sent, so only one chain of ticks runs
            // at a time.
            handler.removeMessages(1);
            running = true;
            handler.sendEmptyMessage(1);
        }
    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // The chain ends as soon as running is false or content is empty. In that case no
                // further tick is scheduled.
                if (running && !TextUtils.isEmpty(content)) {
                    offsetX -= speed;
                    // postInvalidate lets the redraw be requested from the handler message. With
                    // speed 2 and a tick every 20ms, the text moves about 100px per second.
                    postInvalidate();
                    handler.sendEmptyMessageDelayed(1, 20);
                } else {
                    running = false;
                }
                return true;
            } else {
                return false;
            }
        }
    });

    public void stop() {
        running = false;
        // needsReset makes the next draw put the text back at its start fraction.
        needsReset = true;
        handler.removeMessages(1);
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }


    private float getBlanktWidth() {
        // Measuring a lone space through text bounds gives no ink width. So the space width is
        // taken as the difference between the same letters with and without a space between them.
        return measureTextWidth("en en") - measureTextWidth("enen");
    }


    private float measureTextWidth(String text) {
        if (TextUtils.isEmpty(text))
            return 0;
        if (textBounds == null) {
            textBounds = new Rect();
        }

        // getTextBounds returns ink bounds, so the returned width leaves out any whitespace that
        // has no glyph outline.
        paint.getTextBounds(text, 0, text.length(), textBounds);

        halfTextHeight = getContentHeight();
        return textBounds.width();
    }

    private float getContentHeight() {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Font height from the top to the bottom of the font metrics, halved.
        return Math.abs(fontMetrics.bottom - fontMetrics.top) / 2;

    }

    public void setTextColor(int textColor) {
        // Zero is ignored. The argument is resolved as a color resource id, while the field stores
        // the id itself.
        if (textColor != 0) {
            this.textColor = textColor;
            paint.setColor(getResources().getColor(textColor));
        }
    }

    public void setTextSize(float textSize) {
        if (textSize > 0) {
            this.textSize = textSize;
            paint.setTextSize(textSize);
            blankWidth = 0;
            // The padded content is measured again so the wrap limit in onDraw follows the new
            // size. The drawn text is not rebuilt.
            textWidth = (int) measureTextWidth(content);
        }
    }


    public void setTextSpeed(float speed) {
        this.speed = speed;
    }

    public void setContent(String content) {
        // Null or empty content is ignored, and whatever text is already there keeps scrolling.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (resetLocation) {
            // When resetLocation is false, the new text keeps scrolling from the current offset.
            offsetX = getWidth() * startFraction;
        }

        this.content = content;

        for (int i = 0; i < blankCount; i++) {
            this.content += " ";
        }
        textWidth = (int) measureTextWidth(this.content);

        // Example: width 400 and textWidth 150 give 2, plus 2 makes 4. The loop then runs from 0
        // to 6 and builds 7 copies.
        int repeatCount = textWidth > 0 ? getWidth() / textWidth : 0;
        repeatCount += 2;
        text = "";
        for (int i = 0; i <= repeatCount + 2; i++)
            text += this.content;
        // start is called only when the loop is not already marked as running.
        if (!running)
            start();
    }


    private void setResetLocation(boolean resetLocation) {
        this.resetLocation = resetLocation;
    }
}
