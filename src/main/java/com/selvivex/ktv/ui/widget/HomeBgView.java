/*
 * Paints a moving diagonal colour gradient over an area twice the screen size in each direction.
 * init builds one two-colour linear gradient per colour, using index pairs from createIndexPairs,
 * with even and odd gradients running along opposite diagonals. Each onDraw shifts the current
 * gradient by 8 pixels along the screen diagonal, and after the shift passes twice the measured
 * width it restarts at 0 on the next gradient. While playing is true, onDraw posts the next frame
 * itself, which keeps the animation running.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.selvivex.ktv.utils.ActivityUtils;

public class HomeBgView extends View {
    private Paint paint;
    private Shader[] gradients;
    private Matrix shaderMatrix;
    private int scrollOffset = 0;
    private int shaderIndex = 0;
    private boolean playing = true;
    private float aspectRatio;
    private Rect bounds;

    public HomeBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeBgView(Context context) {
        super(context);
        init();
    }

    private void init() {
        Point point = ActivityUtils.getScreenSize(getContext());
        int w = point.x;
        int h = point.y;
        // Height over width, so that vertical movement keeps pace with horizontal movement along
        // the screen diagonal: with 1080 by 1920 it is about 1.78.
        aspectRatio = ((float)h/(float)w);
        bounds = new Rect(0, 0, w * 2, h * 2);

        int colors[] = new int[]{
                Color.parseColor("#FF5046"),
                Color.parseColor("#FC904A"),
                Color.parseColor("#F13A89"),
                Color.parseColor("#AF50FF"),
                Color.parseColor("#4BBEF9"),
                Color.parseColor("#F71DB3"),
                Color.parseColor("#FC904A")
        };

        int[][] indexGroup = createIndexPairs(colors.length);
        gradients = new Shader[colors.length];

        for (int i = 0; i < indexGroup.length; i++) {
            int[] pair = indexGroup[i];
            int a = colors[pair[0]];
            int b = colors[pair[1]];

            // The first colour blends into the second by the midpoint, and the second then fills
            // the rest.
            int[] gradientColors = new int[]{a, b, b};
            float[] stops = new float[]{0, 0.5f, 1F};

            // Even gradients run from the top left to the bottom right and odd ones from the top
            // right to the bottom left; onDraw moves each along its own direction.
            if (i % 2 == 0) {
                gradients[i] = new LinearGradient(
                        -w, -h, w, h, gradientColors, stops, Shader.TileMode.CLAMP);
            } else {
                gradients[i] = new LinearGradient(
                        w * 2, -h, 0, h, gradientColors, stops, Shader.TileMode.CLAMP);
            }
        }

        shaderMatrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setPlay(boolean state) {
        // A redraw is posted only when the state changes; once playing is false, onDraw stops
        // posting the next frame.
        if (playing != state) {
            playing = state;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every draw moves the animation on, including a redraw requested while paused.
        scrollOffset += 8;
        // With a ratio of 1.78, each 8-pixel step moves the gradient about 14.2 pixels down.
        float y = aspectRatio * scrollOffset;

        shaderMatrix.reset();
        if (shaderIndex % 2 == 0) {
            shaderMatrix.setTranslate(scrollOffset, y);
        } else {
            shaderMatrix.setTranslate(-scrollOffset, y);
        }

        gradients[shaderIndex].setLocalMatrix(shaderMatrix);
        paint.setShader(gradients[shaderIndex]);
        canvas.drawRect(bounds, paint);

        // The shift restarts and the next gradient is used once it passes twice the measured
        // width, wrapping back to the first gradient after the last.
        if (scrollOffset > (getMeasuredWidth() * 2)) {
            scrollOffset = 0;
            shaderIndex += 1;
            if (shaderIndex >= gradients.length) {
                shaderIndex = 0;
            }
        }

        if (playing) {
            postInvalidate();
        }
    }

    /**
     * Pairs each colour index with another for one gradient: for 7 colours it returns {0,1},
     * {2,0}, {3,2}, {4,3}, {5,4}, {6,5}, {1,6}. sumColors must be at least 2, or writing pairs[1]
     * goes past the end of the array.
     */
    public static int[][] createIndexPairs(int sumColors) {
        int[][] pairs = new int[sumColors][2];
        pairs[0] = new int[]{0, 1};
        pairs[1] = new int[]{2, 0};
        for (int i = 2; i < sumColors; i++) {
            pairs[i] = new int[]{i + 1 >= sumColors ? 1 : i + 1, i};
        }

        return pairs;
    }
}
