package com.selvivex.ktv.live.publisher.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.live.publisher.model.FilterItem;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoPickerFilterView extends View {
    private List<FilterItem> items;
    /** The index currently at the centre. */
    private int index;
    private int previousIndex;
    /** The maximum allowed index. */
    private int maxIndex;
    /** The text paint. */
    private TextPaint paint;
    /** The X co-ordinate of the centre of the item being drawn. */
    private float centerX;
    /** Padding added to the widest item text. */
    private int itemPadding;
    /** Selected index text colour. */
    private int selectedColor;
    /** Text colour of the direct neighbours. */
    private int nearColor;
    /** Text colour two places away from the selection. */
    private int farColor;
    /** Text colour of all further items. */
    private int faintColor;
    /** The width of one item slot. */
    private int itemSpacing;
    /** Last X position of the finger while dragging. */
    private int lastTouchX;
    /** Distance dragged since the last snap. */
    private int scrollOffset;
    /** The width of the text being drawn. */
    private float itemTextWidth;
    /** The width of the first character of the widest item text. */
    private float firstCharWidth;
    /** Animates the snap to an item. */
    private Scroller scroller;
    /** The index under the finger when it went down. */
    private int touchIndex;
    /** Whether the finger is dragging the items. */
    private boolean dragging;
    /** X-Position of finger when it went down. */
    private int downX;
    /** Horizontal distance of the last move event. */
    private int deltaX;
    /** Y-Position of finger when swipe started. */
    private float downY;
    /** @see OnIndexChangeListener */
    private OnIndexChangeListener indexListener;
    /** Direction of the last snap animation. */
    private boolean scrollingLeft;
    /** The size of the text. */
    private float textSize = DisplayUtils.spToPx(getResources(), 14);



    /**
     * Create a new instance of this class.
     *
     * @param context {@link Context}: The context.
     * @param attrs   {@link android.util.AttributeSet}: Attributes specified in
     *                the XML layout.
     */
    public VideoPickerFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemSpacing = -1;
        itemPadding = DisplayUtils.dpToPx(20);
        selectedColor = getResources().getColor(R.color.white);
        nearColor = getResources().getColor(R.color.white70);
        farColor = getResources().getColor(R.color.white40);
        faintColor = getResources().getColor(R.color.white10);
        scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items != null) {
            drawItems(canvas);
        }
    }


    private void drawItems(Canvas c) {
        c.save();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);


        // This block initialises itemSpacing and the text overhang width.
        if (itemSpacing < 0) {
            // Choose the longest item text.
            // If the item-texts are of equal length, the first of them is chosen.
            int maxLength = 0;
            int index = 0;
            for (int i = 0; i < items.size(); i++) {
                if (LocaleUtils.getString(items.get(i).getNameResId()).length() > maxLength) {
                    maxLength = LocaleUtils.getString(items.get(i).getNameResId()).length();
                    index = i;
                }
            }
            float spacing = paint.measureText(LocaleUtils.getString(items.get(index).getNameResId()), 0, LocaleUtils.getString(items.get(index).getNameResId()).length());
            itemSpacing = (int) spacing + itemPadding;
            // The first character's width also sets the text baseline offset and the height of the
            // tap zone.
            firstCharWidth = Layout.getDesiredWidth(LocaleUtils.getString(items.get(index).getNameResId()).substring(0, 1), paint);
        }

        final int maxSize = items.size() * itemSpacing;
        final int minSize = 0;
        // Loop ends once the counted slots exceed the width of all items; each pass draws one item
        // on each side.
        for (int i = 0, sumWidth = minSize; sumWidth <= maxSize; ) {
            final int index = this.index + i;

            // Draw the item i places right of the selection.
            centerX = (getWidth() / 2 - scrollOffset) + itemSpacing * i;
            // Colour fades with distance from the centre: white, then 70%, 40% and 10%.
            if (i == 0) {
                // Selected item
                paint.setColor(selectedColor);
            } else if (i == 1) {
                paint.setColor(nearColor);
            } else if (i == 2) {
                paint.setColor(farColor);
            } else {
                paint.setColor(faintColor);
            }

            // Only draw neighbours that are on screen and within range.
            if (centerX - itemSpacing / 2 <= getWidth() && index <= maxIndex && index < items.size()) {
                itemTextWidth = Layout.getDesiredWidth(LocaleUtils.getString(items.get(index).getNameResId()), paint);
                c.drawText(LocaleUtils.getString(items.get(index).getNameResId()),
                        centerX - itemTextWidth / 2,
                        getHeight() - firstCharWidth / 2,
                        paint);
            }

            // Draw the item i places left of the selection.
            centerX = (getWidth() / 2 - scrollOffset) - itemSpacing * i;
            if (centerX + itemSpacing / 2 >= 0 && (this.index - i) >= 0 && (this.index - i) < items.size()) {
                itemTextWidth = Layout.getDesiredWidth(LocaleUtils.getString(items.get(this.index - i).getNameResId()), paint);
                c.drawText(LocaleUtils.getString(items.get(this.index - i).getNameResId()),
                        centerX - itemTextWidth / 2,
                        getHeight() - firstCharWidth / 2,
                        paint);
            }

            // The selected item takes one slot, every further step one slot on each side.
            if (i == 0)
                sumWidth += itemSpacing;
            else
                sumWidth += 2 * itemSpacing;

            ++i;
        }
        c.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (null != scroller && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downY = event.getY();
                downX = (int) event.getX();
                touchIndex = indexAt(event.getX());
                lastTouchX = downX;
                scrollOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = (int) (lastTouchX - event.getX());

                // Stop over-scrolling past the min/max index value.
                if (index >= 0 && index <= maxIndex && !(index == 0 && deltaX < 0) && !(index == maxIndex && deltaX > 0)) {
                    scrollOffset += deltaX;
                    lastTouchX = (int) event.getX();
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // deltaX holds only the last move's distance, not the total drag, and it is not
                // reset on ACTION_DOWN.
                if (deltaX < 2) {
                    snapToItem(true);
                    // Returning false after the snap means the view does not report the up or
                    // cancel event as consumed.
                    return false;
                } else {
                    snapToItem(false);
                    return false;
                }
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Top padding pushes content down so one text line fits above the bottom padding.
        this.setPadding(0, height - (int) textSize - getPaddingBottom(), 0, getPaddingBottom());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void snapToItem(boolean isTap) {
        // Rounds the drag distance to whole slots; with itemSpacing 100, a drag of 160 moves 2
        // slots and one of 40 moves none.
        int value = Math.round((float) scrollOffset / itemSpacing);
        previousIndex = this.index;
        this.index += value;
        this.index = this.index <= 0 ? 0 : this.index;
        index = this.index > maxIndex ? maxIndex : this.index;
        lastTouchX = 0;
        scrollOffset = 0;

        boolean doScroll = false;
        if (isTap) {
            if (value == 0) {
                // A tap selects the touched item only if it landed within twice the first
                // character's width above the bottom edge, where the text is drawn.
                if (index != touchIndex && downY < getHeight() && downY > getHeight() - firstCharWidth * 2) {
                    index = touchIndex;
                    doScroll = true;
                }
            }
        }
        if (previousIndex != index) {
            // scrollingLeft is set only when the index changed, so an unchanged index keeps the
            // previous direction.
            if ((previousIndex - index) > 0) {
                scrollingLeft = true;
            } else if ((index - previousIndex) > 0) {
                scrollingLeft = false;
            }
            // A drag moves at most one item per release; only a tap on another item may jump
            // further.
            if (!doScroll) {
                if ((previousIndex - index) > 1) {
                    index = previousIndex - 1;
                } else if ((index - previousIndex) > 1) {
                    index = previousIndex + 1;
                }
            }
            wrapIndex();
            notifyIndexChanged();
            if (scrollingLeft) {
                // Animates the view's own scroll by one slot from the side the new item comes
                // from; computeScroll applies each step.
                scroller.startScroll(itemSpacing + (int) getX(), 0, -itemSpacing, 0, 500);
            } else {
                scroller.startScroll((int) getX() - itemSpacing, 0, itemSpacing, 0, 500);
            }
        }
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Maps a screen X to the index of the slot under it, falling back to the current index when
     * out of range.
     */
    private int indexAt(float x) {
        int value = index + Math.round(((x - (getWidth() / 2)) / itemSpacing));
        return ((value < 0) || (value > maxIndex)) ? index : value;
    }


    public void setOnValueChangListener(OnIndexChangeListener indexListener) {
        this.indexListener = indexListener;
    }

    private void notifyIndexChanged() {
        if (indexListener != null)
            indexListener.onIndexChange(getmIndex());
    }

    /**
     * Keeps index in the middle copy: at or past two copies' length it moves back one copy, below
     * one copy's length it moves forward one. With 12 items, index 8 becomes 4 and index 3 becomes
     * 7, so both neighbours always exist.
     */
    private void wrapIndex() {
        if (index >= (items.size() / 3) * 2)
            index -= items.size() / 3;
        else if (index < items.size() / 3)
            index += items.size() / 3;
    }

    /**
     * The list holds three copies of data so the selection can wrap; public indices are offset by
     * one copy length. For 4 filters, items has 12 entries, maxIndex is 11 and public index 0 sits
     * at internal index 4.
     */
    public void setData(FilterItem[] data) {
        items = new ArrayList<>();
        items.addAll(Arrays.asList(data));
        items.addAll(Arrays.asList(data));
        items.addAll(Arrays.asList(data));
        maxIndex = items.size() - 1;
        index = index + items.size() / 3;
        invalidate();
    }

    /**
     * Before setData the value is stored raw, and setData then adds the copy offset to it.
     */
    public void setIndex(int index) {
        if (items != null) {
            this.index = index + items.size() / 3;
        } else {
            this.index = index;
        }

        invalidate();
    }

    /**
     * Converts the internal index back to a position in the data passed to setData; items must
     * already be set.
     */
    public int getmIndex() {
        return index - items.size() / 3;
    }

    public interface OnIndexChangeListener {
        void onIndexChange(int index);
    }
}
