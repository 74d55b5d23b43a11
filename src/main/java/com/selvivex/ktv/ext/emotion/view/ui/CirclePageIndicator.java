/*
 * A custom View draws one circle per page of a SmoothViewPager and a filled circle on the current
 * page. The filled circle slides between circles while the pager scrolls, unless snap is on.
 * setViewPager makes this view the pager's page-change listener and pre-page-change listener.
 * Scroll callbacks update currentPage, pageOffset and selectedPage, then invalidate so onDraw
 * repaints. Each callback is also passed on to listeners set on this view. A touch on the
 * indicator either fake-drags the pager or, for a tap in an outer third, steps one page. The
 * current page is kept through state save and restore.
 */
package com.selvivex.ktv.ext.emotion.view.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.sing.R;

public class CirclePageIndicator extends View implements SmoothViewPager.OnPrePageChangeListener,
        PageIndicator {
    /**
     * Orientation values; setOrientation accepts only these two.
     */
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    private static final int INVALID_POINTER = -1;

    private SmoothViewPager viewPager;
    /**
     * The page from the latest onPageScrolled, selection or setCurrentItem. selectedPage is the
     * page the fill uses when snap is on.
     */
    private int currentPage;
    private int selectedPage;
    /**
     * The last state from onPageScrollStateChanged, checked by onPageSelected.
     */
    private int scrollState;

    private boolean centered;
    private boolean snap;
    private int orientation;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float radius;
    /**
     * The fraction from onPageScrolled of the way from currentPage to the next page; it lets the
     * fill move smoothly.
     */
    private float pageOffset;
    private int touchSlop;
    /**
     * lastMotionX is the x of the tracked pointer at the last drag step. activePointerId is -1
     * (INVALID_POINTER) when no pointer is tracked.
     */
    private float lastMotionX = -1;
    private int activePointerId = -1;
    /**
     * Becomes true once a move goes past touchSlop; until then, an UP counts as a tap.
     */
    private boolean isDragging;
    /**
     * Outside listeners get the callbacks passed on to them, because this view takes the pager's
     * own listener slots.
     */
    private SmoothViewPager.OnPrePageChangeListener prePageListener;
    private SmoothViewPager.OnPageScrollListener pageListener;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor, resources and attributes are not read. Radius and touchSlop stay
        // at 0 and the paints keep their defaults.
        if (isInEditMode()) {
            return;
        }

        //Load defaults from resources
        final Resources res = getResources();
        final int defaultPageColor = res.getColor(R.color.default_circle_indicator_page_color);
        final int defaultFillColor = res.getColor(R.color.default_circle_indicator_fill_color);
        final float defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);

        //Retrieve styles attributes
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.CirclePageIndicator);

        pagePaint.setStyle(Paint.Style.FILL);
        // Each falls back to its resource default.
        pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_indicator_pageColor, defaultPageColor));

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_indicator_fillColor, defaultFillColor));

        radius = a.getDimension(R.styleable.CirclePageIndicator_indicator_radius, defaultRadius);

        // The TypedArray is recycled after its values are read; it must not be used after this.
        a.recycle();
        // Orientation and centering are fixed defaults, not read from attributes. Use
        // setOrientation and setCentered to change them.
        orientation = HORIZONTAL;
        centered = true;

        snap = false;
        // The paging touch slop in pixels: how far a finger must move before a drag starts.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    public int getPageColor() {
        return pagePaint.getColor();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public int getFillColor() {
        return fillPaint.getColor();
    }

    /**
     * Orientation decides which axis is measured from the page count, so this requests a layout
     * rather than only a redraw. Any other value throws.
     */
    public void setOrientation(int orientation) {
        switch (orientation) {
            case HORIZONTAL:
            case VERTICAL:
                this.orientation = orientation;
                requestLayout();
                break;

            default:
                throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without a bound pager that has an adapter, or when there are fewer than
        // two pages.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        final int count = viewPager.getAdapter().getCount();
        if (count <= 1) {
            return;
        }

        // A page index past the end, for example after the adapter shrank, is reset to 0, and this
        // frame stays blank.
        if (currentPage >= count) {
            currentPage = 0;
            return;
        }

        int longSize;
        int paddingLeft;
        int paddingTop;
        int paddingRight;
        // Positions are worked out along a long axis and a short axis. In vertical mode, top
        // padding is the leading edge, left padding is the cross axis and bottom padding is the
        // trailing edge.
        if (orientation == HORIZONTAL) {
            longSize = getWidth();
            paddingLeft = getPaddingLeft();
            paddingTop = getPaddingTop();
            paddingRight = getPaddingRight();
        } else {
            longSize = getHeight();
            paddingLeft = getPaddingTop();
            paddingTop = getPaddingLeft();
            paddingRight = getPaddingBottom();
        }

        final float dpRadius = radius;
        float longOffset;
        float shortOffset;

        // Circle centres are three radii apart: one diameter plus a gap of one radius.
        final float dpPadding = dpRadius * 3;
        shortOffset = paddingTop + dpRadius;
        longOffset = paddingLeft + dpRadius;
        // Example: horizontal, width 100, no padding, radius 4, 3 pages. The step is 12 and the
        // first centre is 4 + 50 - 18 = 36, so circles sit at 36, 48 and 60.
        if (centered) {
            longOffset += ((longSize - paddingLeft - paddingRight) / 2.0f) - ((count * dpPadding) / 2.0f);
        }

        float dpX, dpY;
        for (int iLoop = 0; iLoop < count; iLoop++) {
            float drawLong = longOffset + (iLoop * dpPadding);
            if (orientation == HORIZONTAL) {
                dpX = drawLong;
                dpY = shortOffset;
            } else {
                dpX = shortOffset;
                dpY = drawLong;
            }
            // Unselected circles are not drawn when the page colour is fully transparent.
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(dpX, dpY, dpRadius, pagePaint);
            }
        }

        // With snap, the fill jumps to selectedPage. Without snap, it follows currentPage plus the
        // scroll fraction. Using the example above, currentPage 1 and pageOffset 0.5 give cx = 12
        // + 6 = 18, so x = 54, halfway between 48 and 60.
        float cx = snap ? selectedPage * dpPadding : currentPage * dpPadding;
        if (!snap) {
            cx += pageOffset * dpPadding;
        }
        if (orientation == HORIZONTAL) {
            dpX = longOffset + cx;
            dpY = shortOffset;
        } else {
            dpX = shortOffset;
            dpY = longOffset + cx;
        }
        canvas.drawCircle(dpX, dpY, dpRadius, fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that the base View consumes are not handled here.
        if (super.onTouchEvent(ev)) {
            return true;
        }

        // Assumes the bound pager has an adapter, which setViewPager checks.
        if (viewPager == null || viewPager.getAdapter().getCount() == 0) {
            return false;
        }

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                // Records the pointer so later moves measure their distance from this point.
                lastMotionX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                final float deltaX = x - lastMotionX;

                // lastMotionX is not updated before dragging begins, so deltaX builds up from the
                // down point until it passes touchSlop.
                if (!isDragging) {
                    if (Math.abs(deltaX) > touchSlop) {
                        isDragging = true;
                    }
                }
                if (isDragging) {
                    lastMotionX = x;
                    // Starts a fake drag on first use, then feeds each horizontal delta to the
                    // pager so it scrolls as if it were dragged itself.
                    if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
                        viewPager.fakeDragBy(deltaX);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A touch that never became a drag is a tap. If x < width/2 - width/6 (left
                // third), the pager goes back one page. If x > width/2 + width/6 (right third), it
                // goes forward one page. For width 300, that is below 100 or above 200. A tap in
                // the middle does nothing. A tap that steps a page returns early and skips the
                // reset below.
                if (!isDragging) {
                    final int count = viewPager.getAdapter().getCount();
                    final int width = getWidth();
                    final float halfWidth = width / 2f;
                    final float sixthWidth = width / 6f;

                    if ((currentPage > 0) && (ev.getX() < halfWidth - sixthWidth)) {
                        // A cancel consumes the gesture without changing the page.
                        if (action != MotionEvent.ACTION_CANCEL) {
                            viewPager.setCurrentItem(currentPage - 1);
                        }
                        return true;
                    } else if ((currentPage < count - 1) && (ev.getX() > halfWidth + sixthWidth)) {
                        if (action != MotionEvent.ACTION_CANCEL) {
                            viewPager.setCurrentItem(currentPage + 1);
                        }
                        return true;
                    }
                }

                // Clears the drag state and ends any fake drag so the pager settles on a page.
                isDragging = false;
                activePointerId = INVALID_POINTER;
                if (viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                // A new finger becomes the tracked pointer, and its x becomes the new reference.
                final int index = MotionEventCompat.getActionIndex(ev);
                lastMotionX = MotionEventCompat.getX(ev, index);
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                // If the tracked finger lifts, tracking moves to the other of pointer indexes 0
                // and 1. lastMotionX is reset to that pointer so the next move does not jump.
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                }
                lastMotionX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                break;
        }

        // All other touches are consumed so this view keeps receiving the gesture.
        return true;
    }

    public void setViewPager(SmoothViewPager view) {
        // Rebinding the same pager does nothing. A different old pager has its listeners cleared
        // first, so it stops driving this view.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
            viewPager.setOnPrePageChangeListener(null);
        }
        // The new pager must have an adapter before binding, or IllegalStateException is thrown.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        viewPager.setOnPrePageChangeListener(this);
        invalidate();
    }

    public void setViewPager(SmoothViewPager view, int initialPosition) {
        // Binding must come first, because setCurrentItem throws when no pager is bound.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // currentPage is set directly so the fill moves at once, without waiting for scroll
        // callbacks.
        currentPage = item;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept so onPageSelected can tell which scroll phase a selection arrives in.
        scrollState = state;

        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each scroll step moves the fill. position is the leading page and positionOffset is the
        // fraction toward the next page.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();

        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A selection updates the pages only when snap is on or the last scroll state is 0 or 2.
        // In any other state, the fill keeps following onPageScrolled.
        if (snap || scrollState == 2 || scrollState == 0) {
            currentPage = position;
            selectedPage = position;
            invalidate();
        }

        // The selection is passed on after the indicator's own update.
        if (prePageListener != null) {
            prePageListener.onPageSelected(position);
        }

    }

    @Override
    public void onPageSettled(int position) {
        if (pageListener != null) {
            pageListener.onPageSettled(position);
        }
    }

    /**
     * Register listeners here instead of on the pager, because setViewPager places this view in
     * the pager's listener slots.
     */
    public void setOnPageChangeListener(SmoothViewPager.OnPageScrollListener listener) {
        pageListener = listener;
    }

    public void setOnPrePageChangeListener(SmoothViewPager.OnPrePageChangeListener listener) {
        this.prePageListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight;
        int measuredWidth;
        // In vertical mode, height is measured with the count-based width rule and width with the
        // single-circle height rule.
        if (orientation == HORIZONTAL) {
            measuredHeight = measureHeight(heightMeasureSpec);
            measuredWidth = measureWidth(widthMeasureSpec);
        } else {
            measuredHeight = measureWidth(heightMeasureSpec);
            measuredWidth = measureHeight(widthMeasureSpec);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int measureSpec) {
        int result;
        final int specMode = View.MeasureSpec.getMode(measureSpec);
        final int specSize = View.MeasureSpec.getSize(measureSpec);

        // An exact spec, or no bound pager yet, takes the spec size as it is.
        if (specMode == View.MeasureSpec.EXACTLY || viewPager == null) {
            result = specSize;
        } else {
            final int count = viewPager.getAdapter().getCount();
            // count circles of diameter 2r with gaps of r between them, plus padding and 1 px for
            // rounding. For 3 pages, radius 4 and no padding, that is 24 + 8 + 1 = 33. AT_MOST
            // caps the result at the spec size; UNSPECIFIED keeps it.
            result = (int) (getPaddingLeft() + getPaddingRight() + (count * 2 * radius) + (count - 1) * radius + 1);

            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        final int specMode = View.MeasureSpec.getMode(measureSpec);
        final int specSize = View.MeasureSpec.getSize(measureSpec);

        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // One diameter plus vertical padding and 1 px; a radius of 4 gives 9.
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must come from onSaveInstanceState, or the cast throws ClassCastException. The
        // restored page sets both currentPage and selectedPage.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        selectedPage = savedState.currentPage;
        requestLayout();
    }

    /**
     * Parcelable state that adds only the current page to the base View state.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

        };
        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the same order that writeToParcel writes: the base state first, then the
            // page int.
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only currentPage is saved; the scroll offset and drag state start fresh after a restore.
        savedState.currentPage = currentPage;
        return savedState;
    }
}
