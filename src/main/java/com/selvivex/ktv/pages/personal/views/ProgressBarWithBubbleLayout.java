/*
 * Lays out a bubble above a row made of left text, progress bar and right text, and moves the
 * bubble sideways to the bar's progress point. onMeasure reserves the wider text's width on both
 * sides and shrinks the bar to fit between them. onLayout pins the texts to the edges below the
 * bubble, centers the bar, and places the bubble from progress over max.
 */
package com.selvivex.ktv.pages.personal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Children: 0 bubble, 1 left text, 2 right text, 3 progress bar.
 */
public class ProgressBarWithBubbleLayout extends ViewGroup {

    public ProgressBarWithBubbleLayout(Context context) {
        super(context, (AttributeSet) null);
    }

    public ProgressBarWithBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Children are first measured with the parent's own specs; only the bar may be measured
        // again below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int width = 0;
        int height = 0;
        int sideWidth = 0;
        int cWidth = 0;
        int cHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            MarginLayoutParams cParams = (MarginLayoutParams) childView.getLayoutParams();
            switch (i) {
                // The bubble, margins included, forms the top row.
                case 0:
                    cWidth = childWidth + cParams.leftMargin + cParams.rightMargin;
                    cHeight = childHeight + cParams.topMargin + cParams.bottomMargin;
                    width = Math.max(width, cWidth);
                    height += cHeight;
                    break;
                // Left text: its width with margins feeds sideWidth, and its height stays in
                // cHeight for the row maximum.
                case 1:
                    cWidth = childWidth + cParams.leftMargin + cParams.rightMargin;
                    cHeight = childHeight + cParams.topMargin + cParams.bottomMargin;
                    sideWidth = Math.max(cWidth, sideWidth);
                    break;
                // Right text: sideWidth becomes the wider of the two texts, so both sides reserve
                // the same width.
                case 2:
                    cWidth = childWidth + cParams.leftMargin + cParams.rightMargin;
                    cHeight = Math.max(cHeight, childHeight + cParams.topMargin + cParams.bottomMargin);
                    sideWidth = Math.max(cWidth, sideWidth);
                    break;
                case 3:
                    // The progress bar gets the width left between the two side texts
                    int childSizeWidth = specSizeWidth - sideWidth * 2 - cParams.leftMargin - cParams.rightMargin;
                    int childModeWidth = cParams.width == LayoutParams.MATCH_PARENT
                            ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
                    int childModeHeight = cParams.height == LayoutParams.MATCH_PARENT
                            ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
                    cHeight = Math.max(cHeight, childHeight + cParams.topMargin + cParams.bottomMargin);
                    // Measured again only when the bar is too wide. Spec width 300, sideWidth 50
                    // and margins of 10 each leave 180, so a bar measured 250 wide is measured
                    // again against 180 (EXACTLY for MATCH_PARENT, AT_MOST otherwise).
                    if (childWidth + cParams.leftMargin + cParams.rightMargin > childSizeWidth) {
                        measureChild(childView, MeasureSpec.makeMeasureSpec(childSizeWidth, childModeWidth),
                                MeasureSpec.makeMeasureSpec(cHeight, childModeHeight));
                    }
                    // The row width counts both side texts plus the bar.
                    cWidth = sideWidth * 2 + childView.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;
                    width = Math.max(width, cWidth);
                    // Adds the tallest of the texts and bar, so the height becomes the bubble row
                    // plus this row.
                    height += cHeight;
                    break;
                default:
                    break;
            }
        }

        // An EXACTLY spec wins; otherwise the computed content size is used, even if it exceeds an
        // AT_MOST limit.
        setMeasuredDimension(specModeWidth == MeasureSpec.EXACTLY ? specSizeWidth : width,
                specModeHeight == MeasureSpec.EXACTLY ? specSizeHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() < 3) {
            throw new RuntimeException(getClass().getSimpleName() + " 's sub view size should > 2");
        }

        View bubble = getChildAt(0);
        int bubbleW = bubble.getMeasuredWidth();
        int bubbleH = bubble.getMeasuredHeight();
        ProgressBar progressBar = (ProgressBar) getChildAt(3);
        int pBarW = progressBar.getMeasuredWidth();
        int pBarH = progressBar.getMeasuredHeight();

        MarginLayoutParams params = (MarginLayoutParams) bubble.getLayoutParams();
        // Texts and bar start below the bubble, including its top and bottom margins, as
        // during measuring.
        int bubbleT = bubbleH + params.topMargin + params.bottomMargin;

        View text = getChildAt(1);
        int textW = text.getMeasuredWidth();
        int textH = text.getMeasuredHeight();
        params = (MarginLayoutParams) text.getLayoutParams();
        int textL = params.leftMargin;
        int textT = bubbleT + params.topMargin;
        text.layout(textL, textT, textL + textW, textT + textH);
        int leftTextH = textH;

        text = getChildAt(2);
        textW = text.getMeasuredWidth();
        textH = text.getMeasuredHeight();
        params = (MarginLayoutParams) text.getLayoutParams();
        // textL is the right text's right edge, inset from the view's right side by its right
        // margin.
        textL = getWidth() - params.rightMargin;
        textT = bubbleT + params.topMargin;
        text.layout(textL - textW, textT, textL, textT + textH);

        params = (MarginLayoutParams) progressBar.getLayoutParams();
        int remainder = getWidth() - params.leftMargin - params.rightMargin;
        // Centers the bar in the width between its margins: width 300, margins of 10 each and a
        // bar 180 wide give 10 + (280 - 180) / 2 = 60.
        int pBarL = params.leftMargin + (remainder - pBarW) / 2;
        // Vertically centers the bar on the taller text, below the bubble.
        int pBarT = bubbleT + (Math.max(leftTextH, textH) - pBarH) / 2 + params.topMargin;
        progressBar.layout(pBarL, pBarT, pBarL + pBarW, pBarT + pBarH);

        params = (MarginLayoutParams) bubble.getLayoutParams();
        // The bubble's center follows the progress fraction, and the long product avoids int
        // overflow. A bar at 60, 180 wide, at progress 50 of 100, with a bubble 40 wide, gives 60
        // + 90 - 20 = 130 before the left margin.
        int bubbleL = pBarL + (int) ((long) pBarW * progressBar.getProgress()
                / progressBar.getMax()) - bubbleW / 2 + params.leftMargin;
        bubble.layout(bubbleL, params.topMargin, bubbleL + bubbleW, params.topMargin + bubbleH);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Gives inflated children MarginLayoutParams, which both measuring and layout cast to.
        return new MarginLayoutParams(getContext(), attrs);
    }

}
