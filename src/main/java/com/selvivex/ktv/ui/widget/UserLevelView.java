/*
 * Draws a 50×18 dp pill-shaped level badge. Its fill colour and icon come from one of six tiers, a
 * faint circle sits behind the icon at the left edge, and white "Lv.N" text follows the icon.
 * Nothing is drawn until setLevel has decoded an icon. onFinishInflate creates the paint and rect;
 * the one-argument constructor calls it itself, while the attribute constructors rely on inflation
 * calling it before measuring.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.sing.R;

public class UserLevelView extends View {

    /**
     * Indexed by getLevelIndex in parallel with levelIcons, so both arrays need six entries.
     */
    private static final int[] levelColors = {
            0xFF5ED286,
            0xFF4D79D8,
            0xFFF5AA2D,
            0xFF8659FF,
            0xFFAB45F8,
            0xFFFF5046
    };

    private static final int[] levelIcons = {
            R.drawable.icon_lv1,
            R.drawable.icon_lv2,
            R.drawable.icon_lv3,
            R.drawable.icon_lv4,
            R.drawable.icon_lv5,
            R.drawable.icon_lv6};

    private int level;
    private int levelIndex;
    private Bitmap icon;
    private RectF rect;
    private int cornerRadius;
    private int iconX;
    private TextPaint textPaint;

    public UserLevelView(Context context) {
        super(context);
        onFinishInflate();
    }

    public UserLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setup paint
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtils.dpToPxCeil(getContext(), 10));
        // init data
        iconX = 0;
        rect = new RectF();
        // A radius far above half the 18 dp height gives fully rounded ends.
        cornerRadius = DisplayUtils.dpToPxCeil(getContext(), 100);
        // Shows tier 0 in the layout editor preview.
        if (isInEditMode()) {
            setLevel(5);
        }
    }

    public void setLevel(int level) {
        this.level = level;
        this.levelIndex = getLevelIndex(level);
        // The bitmap is decoded again on every call, even when the tier has not changed.
        icon = BitmapFactory.decodeResource(getResources(), levelIcons[levelIndex]);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the badge is always 50×18 dp.
        int width = DisplayUtils.dpToPxCeil(getContext(), 50);
        int height = DisplayUtils.dpToPxCeil(getContext(), 18);
        setMeasuredDimension(width, height);
        // The background rect is sized here, so measuring must happen before the first draw.
        rect.set(0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (icon == null) return;
        int x = iconX;
        // ----------- draw bg ----------
        textPaint.setColor(levelColors[levelIndex]);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, textPaint);
        // ----------- draw icon ----------
        int y = (getMeasuredHeight() - icon.getHeight()) / 2;
        int size = icon.getWidth();
        textPaint.setColor(0x1A000000);
        // Centred by icon width on both axes, with a radius of 90% of half that width.
        canvas.drawCircle(x + size / 2f, y + size / 2f, size / 2f * 0.9f, textPaint);
        canvas.drawBitmap(icon, x, y, null);
        // ---------- draw text ----------
        String s = "Lv." + level;
        final float v = textPaint.measureText(s);
        // Moves past the icon plus half the text width. Example: iconX 0, icon 40 px, text 30 px
        // gives x = 55.
        x += v / 2 + icon.getWidth();
        textPaint.setColor(Color.WHITE);
        ActivityUtils.drawCenteredText(canvas, textPaint, s, x, getMeasuredHeight() / 2);
    }

    /**
     * Five levels per tier: up to 5 gives 0, 6–10 gives 1, 11–15 gives 2, and so on; 26 or more
     * gives 5, and zero or negative levels fall into tier 0.
     */
    public static int getLevelIndex(int level) {
        if (level <= 5) return 0;
        else if (level <= 10) return 1;
        else if (level <= 15) return 2;
        else if (level <= 20) return 3;
        else if (level <= 25) return 4;
        else
            return 5;
    }

}
