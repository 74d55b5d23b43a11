/*
 * Draws and drives a section index bar over a ListView whose adapter implements SectionIndexer.
 * The owning view forwards size changes to updateSize, drawing to draw and touches to handleTouch.
 * Touching the bar selects a section, jumps the list to that section's position and shows a large
 * preview bubble. Visibility follows a four-state machine (hidden, showing, shown, hiding);
 * ScrollHandler messages step the fades by changing scrollAlpha and invalidating the list, and
 * scheduleFade keeps at most one fade message pending.
 */
package com.selvivex.ktv.ui.widget.indexlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.selvivex.ktv.analytics.KtvLogger;

import java.lang.ref.WeakReference;

public class IndexScroller {
    /**
     * Holds the scroller through a weak reference, so queued fade messages do not keep it
     * reachable; each message advances one fade step according to the owner's current state.
     */
    static class ScrollHandler extends Handler {
        WeakReference<IndexScroller> owner;

        ScrollHandler(IndexScroller scroller) {
            owner = new WeakReference<>(scroller);
        }

        boolean isOwnerGone() {
            return owner == null || owner.get() == null;
        }

        @Override
        public void handleMessage(Message msg) {
            IndexScroller scroller = owner.get();
            if (isOwnerGone()) {
                return;
            }

            super.handleMessage(msg);
            switch (scroller.state) {
                case STATE_SHOWING:
                    // Fade indicator in
                    scroller.scrollAlpha += (1 - scroller.scrollAlpha) * 0.2;
                    if (scroller.scrollAlpha > 0.9) {
                        scroller.scrollAlpha = 1;
                        scroller.setState(STATE_SHOWN);
                    }

                    scroller.listView.invalidate();
                    // Reaching SHOWN cancels pending messages, but this reschedule runs
                    // afterwards, so about 10 ms later the SHOWN case below moves on to hiding.
                    scroller.scheduleFade(10);
                    break;
                case STATE_SHOWN:
                    // Fully shown: start hiding
                    scroller.setState(STATE_HIDING);
                    break;
                case STATE_HIDING:
                    // Fade indicator out
                    scroller.scrollAlpha -= scroller.scrollAlpha * 0.2;
                    if (scroller.scrollAlpha < 0.1) {
                        scroller.scrollAlpha = 0;
                        scroller.setState(STATE_HIDDEN);
                    }

                    scroller.listView.invalidate();
                    scroller.scheduleFade(10);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The four states are the consecutive values 0 to 3; setState ignores anything outside that
     * range.
     */
    private final static int STATE_HIDDEN = 0;
    private final static int STATE_SHOWING = 1;
    private final static int STATE_SHOWN = 2;
    private final static int STATE_HIDING = 3;

    /**
     * Starts at STATE_HIDDEN, so nothing draws and presses on the bar are ignored until show moves
     * it to showing.
     */
    private int state = 0;
    private float scrollAlpha;
    private int selectedSection = -1; // -1 when no selection

    private boolean dragging = false;
    /**
     * Screen area of the index strip, built by updateSize; it stays null until the first size
     * change reaches it.
     */
    private RectF bounds;
    private ListView listView = null;
    private SectionIndexer sectionIndexer = null;
    private String[] sections = null;

    private float indexWidth;
    private float topPadding;
    private float bubblePadding;

    private float density; // used for scaling
    private float scaledDensity; // used for scaling

    private Handler handler = new ScrollHandler(this);

    private int viewWidth;

    private int viewHeight;

    public IndexScroller(Context context, ListView lv) {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        listView = lv;
        setAdapter(listView.getAdapter());

        // Init constant dimensions
        indexWidth = 25 * density;
        // topPadding is zero, so the strip spans the full view height and sits flush against the
        // right edge.
        topPadding = 0 * density;
        bubblePadding = 8 * density;
    }

    public void draw(Canvas canvas) {
        if (state == STATE_HIDDEN) {
            return;
        }

        // Background
        Paint indexbkg = new Paint();
        indexbkg.setColor(Color.BLACK);
        indexbkg.setAlpha((int) (64 * scrollAlpha));
        indexbkg.setAntiAlias(true);

        canvas.drawRect(bounds, indexbkg);

        // Preview
        if (sections != null && sections.length > 0) {
            if (selectedSection >= 0) {
                // Draw preview background
                Paint previewPaint = new Paint();
                previewPaint.setColor(Color.BLACK);
                previewPaint.setAlpha(96);
                previewPaint.setAntiAlias(true);
                previewPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

                Paint previewTextPaint = new Paint();
                previewTextPaint.setColor(Color.WHITE);
                previewTextPaint.setAntiAlias(true);
                previewTextPaint.setTextSize(50 * scaledDensity);

                float previewTextWidth = previewTextPaint.measureText(sections[selectedSection]);
                // The preview is a square whose side is the text height plus bubblePadding on both
                // sides, centered in the view.
                float previewSize = 2 * bubblePadding + previewTextPaint.descent() - previewTextPaint.ascent();
                RectF previewRect = new RectF((viewWidth - previewSize) / 2, (viewHeight - previewSize) / 2, (viewWidth - previewSize) / 2 + previewSize, (viewHeight - previewSize) / 2 + previewSize);

                canvas.drawRoundRect(previewRect, 5 * density, 5 * density, previewPaint);
                // The baseline sits bubblePadding below the square's top, minus the negative
                // ascent, so the glyphs start inside the padding; the -1 and +1 shift the text a
                // pixel left and down.
                canvas.drawText(sections[selectedSection], previewRect.left + (previewSize - previewTextWidth) / 2 - 1, previewRect.top + bubblePadding - previewTextPaint.ascent() + 1, previewTextPaint);
            }

            Paint indexPaint = new Paint();
            indexPaint.setColor(Color.WHITE);
            indexPaint.setAlpha((int) (255 * scrollAlpha));
            indexPaint.setAntiAlias(true);
            indexPaint.setTextSize(12 * scaledDensity);

            float w;
            // The strip height is divided evenly among the sections and each label is centered in
            // its slot, e.g. a 500 px strip with 25 sections gives 20 px slots.
            float sectionHeight = (bounds.height() - 2 * topPadding) / sections.length;
            float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2;

            for (int i = 0; i < sections.length; i++) {
                w = (indexWidth - indexPaint.measureText(sections[i])) / 2;
                canvas.drawText(sections[i], bounds.left + w, bounds.top + topPadding + i * sectionHeight + paddingTop - indexPaint.ascent(), indexPaint);
            }
        }
    }

    /**
     * Returns true when the event was consumed by the index. With no list or no section indexer it
     * also returns true, which makes IndexableListView skip its own list handling.
     */
    public boolean handleTouch(MotionEvent me) {
        // React on scrolling indicator
        if (listView != null && sectionIndexer != null) {
            switch (me.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (state != STATE_HIDDEN && isInsideIndex(me.getX(), me.getY())) {
                        // SHOWN cancels any fade, so the bar stays fully visible while the finger
                        // is down.
                        setState(STATE_SHOWN);

                        dragging = true;
                        selectedSection = getSectionAt(me.getY());

                        int position = sectionIndexer.getPositionForSection(selectedSection);
                        KtvLogger.info("index scroller section == " + selectedSection + " positionForSection== " + position);

                        listView.setSelection(position);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        dragging = false;
                        selectedSection = -1;
                    }

                    if (state == STATE_SHOWN) {
                        setState(STATE_HIDING);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        if (isInsideIndex(me.getX(), me.getY())) {
                            selectedSection = getSectionAt(me.getY());
                            int position = sectionIndexer.getPositionForSection(selectedSection);
                            listView.setSelection(position);
                        }
                        // While dragging, moves are consumed even outside the strip, but the
                        // selection changes only while the finger is inside it.
                        return true;
                    }
                    break;
            }
            return false;
        }
        return true;
    }

    /**
     * Must run before any visible draw or touch, because bounds is built here; the old size is not
     * used.
     */
    public void updateSize(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // Get the bounds of the scroller
        bounds = new RectF(w - topPadding - indexWidth, topPadding, w - topPadding, h - topPadding);
    }

    public void show() {
        if (state == STATE_HIDDEN) {
            setState(STATE_SHOWING);
        } else if (state == STATE_HIDING) {
            // Re-entering HIDING resets alpha to 1 and restarts the 3000 ms delay, so a fling
            // during fade-out brings the bar back to full opacity; from SHOWING or SHOWN nothing
            // changes.
            setState(STATE_HIDING);
        }
    }

    public void hide() {
        if (state == STATE_SHOWN) {
            setState(STATE_HIDING);
        }
    }

    public void setAdapter(Adapter adapter) {
        // Adapters that are not indexers leave the previous indexer and sections in place.
        // getSections must return an actual String[], or the cast throws ClassCastException.
        if (adapter instanceof SectionIndexer) {
            this.sectionIndexer = (SectionIndexer) adapter;
            sections = (String[]) sectionIndexer.getSections();
        }
    }

    private void setState(int state) {
        if (state < STATE_HIDDEN || state > STATE_HIDING) {
            return;
        }

        this.state = state;

        switch (this.state) {
            case STATE_HIDDEN:
                // Cancel any fade effect
                handler.removeMessages(0);
                break;
            case STATE_SHOWING:
                // Start fading in right away
                scrollAlpha = 0;
                scheduleFade(0);
                break;
            case STATE_SHOWN:
                // Cancel any fade effect
                handler.removeMessages(0);
                break;
            case STATE_HIDING:
                // Start fading out after a delay
                scrollAlpha = 1;
                scheduleFade(3000);
                break;
        }
    }

    private boolean isInsideIndex(float x, float y) {
        // Only the left edge limits x, so any point at or right of bounds.left whose y lies within
        // the strip counts as inside.
        return (x >= bounds.left && y >= bounds.top && y <= bounds.top + bounds.height());
    }

    private int getSectionAt(float y) {
        if (sections == null || sections.length == 0) {
            return 0;
        }

        // Find section
        if (y < bounds.top + topPadding) {
            return 0;
        }

        if (y >= bounds.top + bounds.height() - topPadding) {
            return sections.length - 1;
        }

        // Maps y to a slot: with bounds.top 0, a 500 px strip and 25 sections, y 130 gives 130 /
        // 20 = 6. Points above or below the strip clamp to the first or last section.
        return (int) ((y - bounds.top - topPadding) / ((bounds.height() - 2 * topPadding) / sections.length));
    }

    private void scheduleFade(long delay) {
        // Removing first keeps a single pending fade message, since every message uses what 0.
        handler.removeMessages(0);
        handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
    }
}
