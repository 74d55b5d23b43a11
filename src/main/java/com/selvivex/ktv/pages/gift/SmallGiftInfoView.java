/*
 * Draws one line of gift text in colored segments and sizes itself to exactly fit that text.
 * bindInfo builds the five segments and their concatenation. onMeasure sizes the view from the
 * concatenation and works out a centered baseline, and onDraw paints each segment after the
 * previous one on that baseline.
 */
package com.selvivex.ktv.pages.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.sing.R;

public class SmallGiftInfoView extends View {


    private String fullText;
    private String nicknameText;
    private String giftNameText;
    private String countText;
    private String msgText;
    private String roomText;

    private Paint paint;
    private Rect textBounds;
    private float textHeight;
    private float baselineY;


    public SmallGiftInfoView(Context context) {
        super(context);
        onFinishInflate();
    }

    public SmallGiftInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallGiftInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The text size is 10 sp converted to pixels, and onMeasure also uses it as the view
        // height.
        textHeight = 10 * getResources().getDisplayMetrics().scaledDensity;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textHeight);
        // Color.BLACK & 0x80000000 leaves 0x80000000, a half-transparent black shadow one pixel
        // below the text.
        paint.setShadowLayer(1, 0, 1, Color.BLACK & 0x80000000);
        paint.setFakeBoldText(true);

        textBounds = new Rect();
    }


    public void bindInfo(int roomId, String count,
                         String nickname, String giftName, String msg) {
        countText = " 1 " + count;
        msgText = " " + msg + " ";
        nicknameText = nickname;
        giftNameText = giftName;
        if (roomId == 0) {
            roomText = "";
        } else {
            roomText = "    " + LocaleUtils.getString(R.string.Room_Id_Label) + ":" + roomId;
        }
        // fullText joins the segments in the order onDraw paints them, so its measured width
        // matches the drawn width; a roomId of 0 adds no room segment.
        fullText = nicknameText + msgText + giftNameText + countText + roomText;
        // The width depends on the text, so a new layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fullText == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Once text is bound the measure specs are ignored: the width is the text width and the
        // height is the text size.
        int textWidth = (int) paint.measureText(fullText);
        setMeasuredDimension(textWidth, (int) textHeight);
        paint.getTextBounds(fullText, 0, fullText.length(), textBounds);
        // exactCenterY is negative for glyphs above the baseline, so this centers the glyph
        // bounds; height 30 with bounds from -22 to 6 gives a center of -8 and a baseline of 23.
        baselineY = getMeasuredHeight() / 2f - textBounds.exactCenterY();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until bindInfo has run.
        if(nicknameText==null)return;
        paint.setColor(0xFF78FFD7);
        canvas.drawText(nicknameText, 0, baselineY, paint);

        // Each segment starts where the previous segment's measured width ends; nickname and gift
        // name share one color, and the message and room text are white.
        float offsetX = paint.measureText(nicknameText);
        paint.setColor(Color.WHITE);
        canvas.drawText(msgText, offsetX, baselineY, paint);

        offsetX += paint.measureText(msgText);
        paint.setColor(0xFF78FFD7);
        canvas.drawText(giftNameText, offsetX, baselineY, paint);

        offsetX += paint.measureText(giftNameText);
        paint.setColor(0xFFFFB536);
        canvas.drawText(countText, offsetX, baselineY, paint);

        offsetX += paint.measureText(countText);
        paint.setColor(Color.WHITE);
        canvas.drawText(roomText, offsetX, baselineY, paint);

    }
}
