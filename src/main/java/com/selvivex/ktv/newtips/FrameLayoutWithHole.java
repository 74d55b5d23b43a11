/*
 * Draws a semi-transparent dark layer over the screen with shapes placed at target views, plus an
 * optional image beside each one, and filters touches by those views. onDraw clears an off-screen
 * bitmap, fills it with translucent black, draws each hole's shape onto it through holeCanvas with
 * the shared paint, then copies the bitmap onto the view's canvas. All geometry uses the target
 * view's on-screen position, which updateLocation writes into the shared location array. Every
 * shape, image and hit-test step reads that array, so updateLocation must run for a hole before
 * any of them.
 */
package com.selvivex.ktv.newtips;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class FrameLayoutWithHole extends FrameLayout {
    /**
     * Canvas that draws into cacheBitmap; onDraw builds the whole layer through it before copying
     * the bitmap to the screen.
     */
    private Canvas holeCanvas;
    private Bitmap cacheBitmap;
    private Paint paint;
    /**
     * Holes are drawn in list order, and dispatchTouchEvent tests them against a touch in the same
     * order.
     */
    private ArrayList<Hole> holes;
    /**
     * Two-element [x, y] screen position shared by all holes; each updateLocation call overwrites
     * it.
     */
    private int[] location;

    private RectF holeRectF;
    private Rect holeRect;
    private Rect bitmapRect;

    /**
     * When true, dispatchTouchEvent skips the hole checks and dispatches touches normally.
     */
    private boolean touchBlocked;

    private void updateLocation(Hole hole) {
        View view = hole.getView();
        view.getLocationOnScreen(location);
    }

    /**
     * An explicit non-zero radius wins; otherwise the radius is half the longer padded side, using
     * integer division. Example: a 100x40 view with 10px left and right padding gives width 120
     * and height 40, so the radius is 60.
     */
    private float computeRadius(Hole hole) {
        if (hole.getRadius() != 0) {
            return hole.getRadius();
        }
        View targetView = hole.getView();
        int longHeight = targetView.getHeight() + hole.getTopPadding() + hole.getBottomPadding();
        int longWidth = targetView.getWidth() + hole.getLeftPadding() + hole.getRightPadding();

        float radius;
        if (longHeight > longWidth) {
            radius = longHeight / 2;
        } else {
            radius = longWidth / 2;
        }
        return radius;
    }

    /**
     * Padding grows the bounds outward from the view's screen rectangle; rounded rectangles reuse
     * these bounds.
     */
    private void computeOvalRect(Hole hole) {
        View targetView = hole.getView();
        holeRectF.set(location[0] - hole.getLeftPadding(),
                location[1] - hole.getTopPadding(),
                location[0] + targetView.getWidth() + hole.getRightPadding(),
                location[1] + targetView.getHeight() + hole.getBottomPadding());
    }

    private void computeRectHole(Hole hole) {
        View targetView = hole.getView();
        holeRect.set(location[0] - hole.getLeftPadding(),
                location[1] - hole.getTopPadding(),
                location[0] + targetView.getWidth() + hole.getRightPadding(),
                location[1] + targetView.getHeight() + hole.getBottomPadding());
    }

    /**
     * Loads the bitmap's bounds (0, 0, width, height) into holeRect. positionHoleImage uses them
     * as the image size, and drawHoleImage uses them as the source rectangle.
     */
    private void setBitmapRect(Bitmap bitmap) {
        holeRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clearing to fully transparent before the refill keeps shapes from the previous frame
        // from remaining.
        cacheBitmap.eraseColor(0x00000000);
        holeCanvas.drawColor(0x99000000);
        for (Hole hole : holes) {
            switch (hole.getType()) {

                case Rectangle:
                    drawRectHole(hole);
                    break;

                case Rounded_Rectangle:
                    drawRoundRectHole(hole);
                    break;

                case Oval:
                    drawOvalHole(hole);
                    break;

                case Circle:
                    drawCircleHole(hole);
                    break;

                case NO_HOLE:
                    drawNoHole(hole);
                    break;

                default:
                    break;
            }
            // Runs for every hole, NO_HOLE ones included, and reads location as the shape step
            // above left it.
            drawHoleImage(hole);
        }
        canvas.drawBitmap(cacheBitmap, 0, 0, null);
    }

    private void drawNoHole(Hole hole) {
        updateLocation(hole);
    }

    private void drawHoleImage(Hole hole) {
        if (hole.getImageResId() == 0) {
            return;
        }
        // Decoded once and kept on the hole until onDetachedFromWindow drops it.
        if (hole.bitmap == null) {
            hole.bitmap = BitmapFactory.decodeResource(getResources(), hole.getImageResId());
        }
        positionHoleImage(hole);
        holeCanvas.drawBitmap(hole.bitmap, holeRect, bitmapRect, null);
    }

    /**
     * Centres an image of the bitmap's size on the target view, then may shift it by a full image
     * width or height. Example: a view at (100, 200) sized 80x40 and a 60x30 bitmap give centre
     * (140, 220) and top-left (110, 205); gravity bit 4 moves it to x 170 plus the right offset.
     */
    private void positionHoleImage(Hole hole) {
        View targetView = hole.getView();
        int centerX = location[0] + targetView.getWidth() / 2;
        int centerY = location[1] + targetView.getHeight() / 2;
        setBitmapRect(hole.bitmap);
        bitmapRect.set(holeRect);
        bitmapRect.offsetTo(centerX - holeRect.width() / 2, centerY - holeRect.height() / 2);

        // horizontal placement flags: 2 = left of the hole, 4 = right of the hole
        switch (hole.getImageGravity() & 0x06) {
            // If both bits 2 and 4 are set, the masked value is 6, which matches neither case, so
            // the image stays centred horizontally.
            case 4:
                bitmapRect.offset(holeRect.width(), 0);
                bitmapRect.offset(hole.getImageOffsetRight(), 0);
                break;
            case 2:
                bitmapRect.offset(-holeRect.width(), 0);
                bitmapRect.offset(-hole.getImageOffsetLeft(), 0);
                break;
        }

        // vertical placement flags: 32 = above the hole, 64 = below the hole
        switch (hole.getImageGravity() & 0x60) {
            // Likewise a masked value of 96, with both bits set, leaves the image centred
            // vertically.
            case 64:
                bitmapRect.offset(0, holeRect.height());
                bitmapRect.offset(0, hole.getImageOffsetBottom());
                break;
            case 32:
                bitmapRect.offset(0, -holeRect.height());
                bitmapRect.offset(0, -hole.getImageOffsetTop());
                break;
        }
    }

    private void drawCircleHole(Hole hole) {
        updateLocation(hole);
        float radius = computeRadius(hole);
        // The circle is centred on the view itself rather than on the padded bounds, so padding
        // only affects the radius.
        holeCanvas.drawCircle(location[0] + hole.getView().getWidth() / 2,
                location[1] + hole.getView().getHeight() / 2,
                radius, paint);
    }

    private void drawOvalHole(Hole hole) {
        updateLocation(hole);
        computeOvalRect(hole);
        holeCanvas.drawOval(holeRectF, paint);
    }

    private void drawRoundRectHole(Hole hole) {
        updateLocation(hole);
        computeOvalRect(hole);
        // The corner radius uses the circle rule, so without an explicit radius it is half the
        // longer padded side.
        float rx = computeRadius(hole);
        float ry = rx;
        holeCanvas.drawRoundRect(holeRectF, rx, ry, paint);
    }

    private void drawRectHole(Hole hole) {
        updateLocation(hole);
        computeRectHole(hole);
        holeCanvas.drawRect(holeRect, paint);
    }

    /**
     * onDraw needs cacheBitmap, so a new bitmap must be set before this view draws again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        holeCanvas.setBitmap(null);
        cacheBitmap = null;
        if (holes != null) {
            for (Hole hole : holes) {
                hole.bitmap = null;
            }
            holes.clear();
        }
    }

    /**
     * When touchBlocked is set or there are no holes, touches reach children normally. Otherwise
     * every event is consumed unless it lands inside a touch-through hole.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchBlocked || holes == null || holes.isEmpty()) {
            return super.dispatchTouchEvent(ev);
        }
        for (Hole hole : holes) {
            updateLocation(hole);
            boolean insideTheHole = isTouchInsideHole(ev, hole.getView());

            // A hole's click action runs on ACTION_UP inside the view bounds, whether or not the
            // hole lets the touch through.
            if (insideTheHole && hole.getClickAction() != null) {

                if (hole.isTouchThrough()) {
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        hole.getClickAction().run();
                    }
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    hole.getClickAction().run();
                }
            }

            // The first touch-through hole that contains the point forwards the event to children
            // and ends the loop, so later holes are not checked.
            if (insideTheHole && hole.isTouchThrough()) {
                return super.dispatchTouchEvent(ev);
            }
        }
        // Consuming the event here keeps the views under the overlay from receiving it.
        return true;
    }

    /**
     * Compares raw screen coordinates with the unpadded view bounds, edges included, so padding
     * enlarges the drawn shape but not the touch area.
     */
    private boolean isTouchInsideHole(MotionEvent ev, View targetView) {
        return ev.getRawY() >= location[1]
                && ev.getRawY() <= location[1] + targetView.getHeight()
                && ev.getRawX() >= location[0]
                && ev.getRawX() <= location[0] + targetView.getWidth();
    }

    protected FrameLayoutWithHole() {
        super(null);
    }
}
