/*
 * Draws an animated stage: a bracket strip across the top, a stage image scaled to the full width
 * at the bottom, and three lamps hanging from the bracket that swing between -30 and 30 degrees.
 * Measuring and size changes run updateLayout, which derives every draw size from the view size
 * and then places the lamps. While the view is attached, each onDraw posts another invalidate, so
 * frames keep coming. The swing angle comes from the time elapsed since attachment, on a 2-second
 * cycle.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.volley.misc.ImageUtils;
import com.selvivex.sing.R;

public class LightingStageView extends View {
    /**
     * Decoded once in the constructors and reused on every frame.
     */
    private Bitmap bracketBitmap;
    private Bitmap stageBitmap;
    private Bitmap lightBitmap;

    private SwingingLight[] swingLights;

    /**
     * 32dp and 55dp in pixels; at density 3 these are 96 and 165.
     */
    private int lightWidth;
    private int lightHeight;

    private Paint paint;

    private long startTime;

    private Rect srcRect, dstRect;
    private boolean attached = false;
    private int stageDrawHeight;
    private int lightDrawHeight;
    private int lightDrawWidth;
    private int bracketDrawHeight;
    private int lightBitmapWidth;


    public LightingStageView(Context context) {
        super(context);
        initResources();
    }

    public LightingStageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public LightingStageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void initResources() {
        Resources resources = this.getResources();
        bracketBitmap = ImageUtils.decodeSampledBitmapFromResource(resources, R.drawable.img_bracket, Integer.MAX_VALUE, Integer.MAX_VALUE);
        stageBitmap = ImageUtils.decodeSampledBitmapFromResource(resources, R.drawable.img_stage, Integer.MAX_VALUE, Integer.MAX_VALUE);
        lightBitmap = ImageUtils.decodeSampledBitmapFromResource(resources, R.drawable.img_light, Integer.MAX_VALUE, Integer.MAX_VALUE);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The side lamps start at +30 and -30 and move in opposite directions, so they mirror each
        // other, while the middle lamp starts at 0.
        swingLights = new SwingingLight[3];
        swingLights[0] = new SwingingLight(30, 0);
        swingLights[1] = new SwingingLight(0, 0);
        swingLights[2] = new SwingingLight(-30, 1);

        float density = getContext().getResources().getDisplayMetrics().density;
        lightWidth = (int) (32.0f * density);
        lightHeight = (int) (55.0f * density);

        srcRect = new Rect();
        dstRect = new Rect();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateLayout();
    }

    private void updateLayout() {
        //compute the size of the "stage" image if its width is set to fill "match_parent"
        stageDrawHeight = scaledHeight(stageBitmap, getMeasuredWidth());  //取得比例
        float scale = (float) stageDrawHeight / (float) stageBitmap.getHeight();
        // Example: a 720x200 stage image in a 1080px-wide view gives stageDrawHeight 300 and scale
        // 1.5. With lightHeight 165 the scaled lamp part is 247, so the lamp gets the padded
        // height minus 53.
        int scaledLampHeight = (int) (lightHeight * scale);
        lightDrawHeight = getMeasuredHeight() - getPaddingBottom() - getPaddingTop() - (stageDrawHeight - scaledLampHeight);



        // The lamp scale is held between 0.5 and 1.08 of the lamp image's height; for a 300px
        // image, lightDrawHeight ends between 150 and 324. The same scale then sizes the lamp
        // width and the bracket height.
        float diffScale = (float) lightDrawHeight / (float) lightBitmap.getHeight();
        if (diffScale > 1.08f) {
            lightDrawHeight = (int) (((float) lightBitmap.getHeight()) * 1.08f);
            diffScale = 1.08f;
        } else if (diffScale < 0.5) {
            lightDrawHeight = (int) (((float) lightBitmap.getHeight()) * 0.5f);
            diffScale = 0.5f;
        }

        // The width follows the lamp image's aspect ratio at the clamped height.
        lightBitmapWidth = scaledWidth(lightBitmap, lightDrawHeight);

        lightDrawWidth = (int) ((float) (lightWidth) * diffScale);

        bracketDrawHeight = (int) (((float) (bracketBitmap.getHeight())) *diffScale);
        updateSwingLights();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    private void updateSwingLights() {
        // The lamps hang 5px below the top padding.
        int topY = getPaddingTop() + 5;

        //horizontal offset of the side lights from the center of the view
        double sinAlpha = Math.sin(Math.toRadians(30));
        // sin 30° is 0.5, so the side lamps sit half of the lamp length, less half its width, from
        // the center. The offset is clamped so a side lamp's center stays at least half a lamp
        // width inside each edge. Example: lightDrawHeight 300, lightDrawWidth 96, view width 1080
        // and lamp bitmap width 100 give radius 126 and limit 490, placing the lamps at 414, 540
        // and 666.
        double radius = (lightDrawHeight - (lightDrawWidth / 2)) * sinAlpha;
        float centerX = ((float) getMeasuredWidth()) / 2.0f;
        float halfLightWidth = lightBitmapWidth / 2;
        float clampedRadius = Math.min(centerX - halfLightWidth, (float) radius);
        swingLights[0].setPosition(centerX - clampedRadius, topY);
        swingLights[1].setPosition(centerX, topY);
        swingLights[2].setPosition(centerX + clampedRadius, topY);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTime = System.currentTimeMillis();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBracketAndStage(canvas);
        drawLights(canvas);

        // postInvalidate schedules another draw, so the animation runs for as long as the view is
        // attached.
        if (attached) postInvalidate();
    }

    /**
     * draws the "bracket" and "stage" to the canvas
     */
    private void drawBracketAndStage(Canvas canvas) {

        setFullRect(srcRect, bracketBitmap);
        dstRect.set(0, 0, getMeasuredWidth(), bracketDrawHeight);
        // The bracket is centered vertically on the point lightDrawWidth/2 below the lamps' pivot
        // line.
        dstRect.offset(0, (int) (swingLights[0].y + (lightDrawWidth / 2) - (bracketDrawHeight / 2)));
        canvas.drawBitmap(bracketBitmap, srcRect, dstRect, paint);

        setFullRect(srcRect, stageBitmap);
        dstRect.set(0, 0, getMeasuredWidth(), stageDrawHeight);
        // The stage sits flush with the bottom padding.
        dstRect.offset(0, getMeasuredHeight() - stageDrawHeight - getPaddingBottom());
        canvas.drawBitmap(stageBitmap, srcRect, dstRect, paint);


    }

    private void setFullRect(Rect rect, Bitmap bitmap) {
        rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    private int scaledWidth(Bitmap bitmap, int height) {
        // Multiplies before dividing, so integer division loses only the final fraction.
        return bitmap.getWidth() * height / bitmap.getHeight();
    }
    private int scaledHeight(Bitmap bitmap, int width) {
        return bitmap.getHeight() * width / bitmap.getWidth();
    }

    private void drawLights(Canvas canvas) {
        // Progress runs from 0 to just under 1 over each 2000 ms since attachment.
        long time = (System.currentTimeMillis() - startTime) % 2000;
        float progress = ((float) time) / 2000.0f;

        setFullRect(srcRect, lightBitmap);

        for (SwingingLight swingLight : swingLights) {
            // save and restore keep each lamp's rotation from carrying over to the next lamp.
            canvas.save();

            int angle = (int) swingLight.computeAngle(progress);
            dstRect.set(0, 0, lightBitmapWidth, lightDrawHeight);
            int halfW = lightBitmapWidth;
            halfW /= 2;
            // The lamp image hangs down from its top-center, which is also the rotation pivot.
            dstRect.offset((int) swingLight.x - halfW, (int) swingLight.y);

            canvas.rotate(angle, swingLight.x, swingLight.y);
            canvas.drawBitmap(lightBitmap, srcRect, dstRect, paint);

            canvas.restore();
        }
    }


    private static class SwingingLight {
        float x;
        float y;
        final int baseAngle;
        final int direction;

        SwingingLight(int baseAngle, int direction) {
            this.baseAngle = baseAngle;
            this.direction = direction;
        }

        void setPosition(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /**
         * wave is progress times 120 degrees of travel, bounced between -30 and 30 until it is
         * spent. Example: base 30, direction 0 and progress 0.75 give wave 90; 30 - 90 = -60
         * overshoots, so the 30 left over is sent back up from -30, giving 0. A full cycle covers
         * 120 degrees, down 60 and up 60, so each lamp ends where it started when progress wraps.
         */
        int computeAngle(float progress) {
            int wave = (int) (progress * 4.0f * 30.0f);
            int angle = baseAngle;
            int dir = direction;
            while (true) {
                //make a zig-zag wave
                if (dir == 0) {
                    angle -= wave;
                } else {
                    angle += wave;
                }
                if (angle <= 30 && angle >= -30) {
                    return angle;
                } else if (angle < -30) {
                    dir = 1;
                    wave = Math.abs(angle) - 30;
                    angle = -30;
                } else if (angle > 30) {
                    dir = 0;
                    wave = angle - 30;
                    angle = 30;
                }
            }
        }
    }
}
