/*
 * Draws one line of gift text made of sender, action and receiver: the two names in an accent
 * color, the action in white, all bold with a soft shadow. setGiftInfo stores the parts and
 * requests layout. onMeasure sizes the view exactly to the text and computes a centered baseline,
 * and onDraw paints the three parts side by side.
 */
package com.selvivex.ktv.pages.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 全局礼物动画信息
 */

public class GlobalGiftInfoView extends View{
    private Paint paint;
    private float textSize;
    private String text;
    private String senderName;
    private String receiverName;
    private String actionText;
    private float baseline;
    private Rect textBounds;

    public GlobalGiftInfoView(Context context) {
        super(context);
        onFinishInflate();
    }

    public GlobalGiftInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalGiftInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 10 sp converted to pixels, used both as the paint size and as the view's height.
        textSize = 10 * getResources().getDisplayMetrics().scaledDensity;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        paint.setShadowLayer(1, 0, 1, 0x80000000);

        textBounds = new Rect();

        if (isInEditMode()) {
            setGiftInfo("Tom", "Jimmy", "send");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before any text is set, the view falls back to the default measurement.
        if (text == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        setMeasuredDimension((int) paint.measureText(text), (int)textSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Moves the text's bounding box center onto the view's middle. With height 30 and bounds
        // from -22 to 6, exactCenterY is -8, so the baseline is 15 + 8 = 23.
        baseline = getMeasuredHeight() / 2f - textBounds.exactCenterY();
    }

    public void setGiftInfo(String sendName, String receiverName, String action) {
        // The spaces keep the action apart from the names; onDraw measures the same padded string.
        this.actionText = " " + action + " ";
        this.senderName = sendName;
        this.receiverName = receiverName;
        this.text = sendName + actionText + receiverName;

        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (senderName == null) return;

        //发送者
        paint.setColor(0xFF78FFD7);
        canvas.drawText(senderName, 0, baseline, paint);

        float x = paint.measureText(senderName);
        //文本
        paint.setColor(Color.WHITE);
        canvas.drawText(actionText, x, baseline, paint);
        x += paint.measureText(actionText);
        //收礼者
        paint.setColor(0xFF78FFD7);
        canvas.drawText(receiverName, x, baseline, paint);
    }
}
