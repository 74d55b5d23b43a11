/*
 * Paints an animated diagonal colour sweep. Whenever the size changes, one gradient shader is
 * built per colour pair. Each onDraw slides the current shader 8 px further along the view's
 * diagonal. Once it has travelled more than twice the width, the next shader takes over, wrapping
 * back to the first. postInvalidate at the end keeps frames coming.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class DiscoverLiveBgView extends View {
    private Shader[] gradients;
    private float ratio;
    private int offset = 0;
    private int index = 0;
    private float width;
    private float height;
    private Matrix matrix;
    private Paint paint;
    private RectF rect;
    int[] colors = {Color.parseColor("#fcc600"), Color.parseColor("#ff6f1d"), Color.parseColor("#fcc600")};

    public DiscoverLiveBgView(Context context) {
        super(context);
        initObjects();
    }

    public DiscoverLiveBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initObjects();
    }


    private void initObjects() {
        if (matrix == null) {
            matrix = new Matrix();
        }
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
    }


    private void buildShaders() {
        // For three colours the pairs are {0,1}, {2,0} and {1,2}, giving one shader each.
        int[][] pairs = buildPairs(colors.length);
        gradients = new Shader[colors.length];
        for (int i = 0; i < pairs.length; i++) {
            Shader shader;
            int[] pair = pairs[i];
            int firstColor = colors[pair[0]];
            int secondColor = colors[pair[1]];

            // Blends from the first colour to the second by the midpoint, then holds the second.
            int[] colors = new int[]{firstColor, secondColor, secondColor};
            float[] position = new float[]{0, 0.5f, 1};

            // Even shaders run from the top-left towards the bottom-right; odd ones run from
            // beyond the right edge back towards the left.
            if (i % 2 == 0) {
                shader = new LinearGradient(-width, -height, width, height
                        , colors, position, Shader.TileMode.CLAMP);
            } else {
                shader = new LinearGradient(width * 2, -height, 0, height
                        , colors, position, Shader.TileMode.CLAMP);
            }
            gradients[i] = shader;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        buildShaders();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ratio = height / width;

        // The rectangle is twice the view size from the origin, which more than covers the view.
        rect = new RectF(0, 0, width * 2, height * 2);

        offset = offset + 8;
        // The y shift follows the view's slope: for a 400x200 view the ratio is 0.5, so an offset
        // of 80 moves the shader 40 down.
        float yOffset = ratio * offset;

        matrix.reset();

        if (index % 2 == 0) {
            // Even shaders slide right and down, odd ones left and down, matching their gradient
            // directions.
            matrix.setTranslate(offset, yOffset);
        } else {
            matrix.setTranslate(-offset, yOffset);
        }

        gradients[index].setLocalMatrix(matrix);
        paint.setShader(gradients[index]);
        canvas.drawRect(rect, paint);

        if (offset > getMeasuredWidth() * 2) {
            offset = 0;

            index = index + 1;
            if (index >= gradients.length) {
                index = 0;
            }
        }
        postInvalidate();
    }


    /**
     * Needs a count of at least 2, since pairs 0 and 1 are fixed. Each later i pairs colour i+1,
     * wrapping to 1 for the last i, with colour i.
     */
    public static int[][] buildPairs(int count) {
        int[][] pairs = new int[count][2];
        pairs[0] = new int[]{0, 1};
        pairs[1] = new int[]{2, 0};
        for (int i = 2; i < count; i++) {
            int index = i + 1;
            if (index >= count) {
                index = 1;
            }
            pairs[i] = new int[]{index, i};
        }
        return pairs;
    }
}
