/*
 * A ListView that overlays an IndexScroller index bar when fast scroll is enabled. It sends size
 * changes, drawing and every touch to the scroller first, shows the bar after a fling, and passes
 * a new adapter on so the scroller's sections follow the list.
 */
package com.selvivex.ktv.ui.widget.indexlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView {

    private boolean fastScrollActive = false;
    private IndexScroller indexScroller = null;
    private GestureDetector gestureDetector = null;

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollActive;
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // Enabling creates the scroller once, from the current adapter; it gets its bounds only at
        // the next onSizeChanged. Disabling hides the scroller and drops the reference, so drawing
        // and touches skip it.
        this.fastScrollActive = enabled;

        if (this.fastScrollActive) {
            if (this.indexScroller == null) {
                this.indexScroller = new IndexScroller(getContext(), this);
            }
        } else {
            if (this.indexScroller != null) {
                indexScroller.hide();
                indexScroller = null;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // An IndexOutOfBoundsException or NullPointerException thrown while drawing children ends
        // this dispatch silently, so the remaining children miss this frame instead of the
        // exception propagating.
        try {
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            //do nothing.
        } catch (NullPointerException e) {
            //do nothing.
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The bar is drawn after the list so it appears on top of the rows.
        super.draw(canvas);

        // Overlay index bar
        if (indexScroller != null) {
            indexScroller.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This view claims every gesture, so touches reach onTouchEvent here rather than the row
        // views.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Intercept ListView's touch event
        if (indexScroller != null && indexScroller.handleTouch(ev)) {
            return true;
        }
        // The detector is created lazily, on the first touch the scroller passes on; a fling then
        // shows the index bar.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (indexScroller != null) {
                        indexScroller.show();
                    }
                    return super.onFling(e1, e2, velocityX, velocityY);
                }

            });
        }

        gestureDetector.onTouchEvent(ev);
        try {
            // An IndexOutOfBoundsException from the list's own touch handling is printed, and the
            // event is reported as not handled.
            return super.onTouchEvent(ev);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        if (indexScroller != null) {
            this.indexScroller.setAdapter(adapter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indexScroller != null) {
            this.indexScroller.updateSize(w, h, oldw, oldh);
        }
    }

}
