/*
 * Builds one bordered TextView per tag in setTags and places the tags in rows: onMeasure walks the
 * children once to count rows and find the widest row, and onLayout repeats the same wrapping walk
 * to place them. Both passes use one spacing between tags and between rows. Both clamp a tag to
 * the row width, so the rows placed match the rows measured when the final width equals the
 * measured one. Each tag's click listener keeps the index the tag had when setTags ran.
 */
package com.selvivex.ktv.pages.main.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of tags as small labels that wrap onto new lines when a line is full. A tag with a
 * highlight flag of 1 is drawn in the highlight colour. Tapping a tag reports its position.
 */
public class TagCloudView extends ViewGroup {

    /**
     * Each colour is used for both the text and the border stroke of a tag.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_HIGHLIGHT = Color.parseColor("#E7AE55");

    /**
     * Gap in pixels, 8dp. It separates tags in a row and separates rows, and it is also a tag's
     * horizontal padding (half of it vertically). For example, density 2 gives 16 px.
     */
    private final int spacing;
    private OnTagClickListener onTagClickListener;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast truncates, so density 1.5 gives 12 px.
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setTags(List<String> tags) {
        setTags(tags, null);
    }

    /**
     * Shows the tags; highlights (may be null) holds a flag per tag, 1 for a highlighted one.
     */
    public void setTags(List<String> tags, List<Integer> highlights) {
        // Old tags are dropped first, so a call with null leaves the view empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tags.size(); i++) {
            // The index is copied into a final local so the listener can keep it; it is the tag's
            // place in this list only.
            final int position = i;
            // A flag list shorter than tags, or a null entry, leaves that tag normal, and only
            // exactly 1 highlights. For example, flags [0, 1] with three tags highlight only the
            // second tag.
            boolean highlight = highlights != null && i < highlights.size()
                    && highlights.get(i) != null && highlights.get(i) == 1;
            int color = highlight ? COLOR_HIGHLIGHT : COLOR_NORMAL;

            TextView tagView = new TextView(getContext());
            tagView.setText(tags.get(i));
            tagView.setTextColor(color);
            tagView.setSingleLine();
            tagView.setPadding(spacing, spacing / 2, spacing, spacing / 2);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(12 * density);
            // The stroke is at least 1 px, so the border still shows below density 1; density 3
            // gives a 3 px stroke.
            background.setStroke((int) Math.max(1, density), color);
            tagView.setBackground(background);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setTags still receives
                    // the taps.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(position);
                    }
                }
            });
            addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every tag stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = Math.min(child.getMeasuredWidth(), maxWidth);
            // A row wraps only when it already holds a tag, so a tag wider than the row gets a row
            // of its own. For example, with maxWidth 300 and spacing 16, a row 200 wide plus a
            // 90-wide tag needs 306, so that tag starts a new row.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > maxWidth) {
                // A finished row adds its height plus one spacing; the last row is added after the
                // loop without a spacing.
                totalHeight += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // The widest row width, without padding, sizes the view under AT_MOST or UNSPECIFIED.
            widest = Math.max(widest, lineWidth);
        }
        totalHeight += lineHeight;

        // EXACTLY keeps the given width. AT_MOST shrinks to the widest row plus padding, capped at
        // the limit. UNSPECIFIED takes the content width as it is.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(widest + getPaddingLeft() + getPaddingRight(),
                        widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        // With no tags, totalHeight is 0 and only the vertical padding is requested.
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge for tags, in this view's own coordinates, because r - l is the view's
        // width.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The same clamp as in onMeasure, so a tag never runs past the right padding.
            int childWidth = Math.min(child.getMeasuredWidth(), maxRight - getPaddingLeft());
            int childHeight = child.getMeasuredHeight();
            // x already includes the spacing after the previous tag, so this test is the same as
            // in onMeasure. After a 200-wide tag x is 216, and a 90-wide tag reaches 306 > 300, so
            // it wraps.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * Told the position of the tapped tag.
     */
    public interface OnTagClickListener {
        void onTagClick(int position);
    }
}
