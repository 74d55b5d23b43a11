package com.selvivex.ktv.newtips;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One highlighted spot of a FrameLayoutWithHole: the view it uncovers, the shape and padding of
 * the hole, an optional tip image placed next to it, and what a touch on it does.
 */
public class Hole {

    public enum Type {
        Rectangle, Rounded_Rectangle, Oval, Circle, NO_HOLE
    }

    /**
     * Tip image placement flags for setImageGravity, combined with "|": one horizontal and one
     * vertical flag; without a flag the image is centred on the hole on that axis.
     */
    public static final int IMAGE_LEFT = 2;
    public static final int IMAGE_RIGHT = 4;
    public static final int IMAGE_TOP = 32;
    public static final int IMAGE_BOTTOM = 64;

    private final View view;
    private Type type = Type.Rectangle;
    private int leftPadding;
    private int topPadding;
    private int rightPadding;
    private int bottomPadding;
    /**
     * 0 means the radius is worked out from the view size.
     */
    private float radius;
    private int imageResId;
    private int imageGravity;
    private int imageOffsetLeft;
    private int imageOffsetTop;
    private int imageOffsetRight;
    private int imageOffsetBottom;
    private Runnable clickAction;
    private boolean touchThrough;
    /**
     * Decoded from imageResId on first draw and dropped when the layout is detached.
     */
    public Bitmap bitmap;

    public Hole(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public Type getType() {
        return type;
    }

    public Hole setType(Type type) {
        this.type = type;
        return this;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public Hole setPadding(int left, int top, int right, int bottom) {
        this.leftPadding = left;
        this.topPadding = top;
        this.rightPadding = right;
        this.bottomPadding = bottom;
        return this;
    }

    public float getRadius() {
        return radius;
    }

    public Hole setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public Hole setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public int getImageGravity() {
        return imageGravity;
    }

    public Hole setImageGravity(int imageGravity) {
        this.imageGravity = imageGravity;
        return this;
    }

    public int getImageOffsetLeft() {
        return imageOffsetLeft;
    }

    public int getImageOffsetTop() {
        return imageOffsetTop;
    }

    public int getImageOffsetRight() {
        return imageOffsetRight;
    }

    public int getImageOffsetBottom() {
        return imageOffsetBottom;
    }

    public Hole setImageOffsets(int left, int top, int right, int bottom) {
        this.imageOffsetLeft = left;
        this.imageOffsetTop = top;
        this.imageOffsetRight = right;
        this.imageOffsetBottom = bottom;
        return this;
    }

    public Runnable getClickAction() {
        return clickAction;
    }

    public Hole setClickAction(Runnable clickAction) {
        this.clickAction = clickAction;
        return this;
    }

    /**
     * When true, touches inside the hole also reach the view below.
     */
    public boolean isTouchThrough() {
        return touchThrough;
    }

    public Hole setTouchThrough(boolean touchThrough) {
        this.touchThrough = touchThrough;
        return this;
    }
}
