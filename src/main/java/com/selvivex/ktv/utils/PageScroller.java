/*
 * Scroller that can be switched to finish every startScroll with zero duration; otherwise it
 * animates with the given interpolator, which is a quintic ease-out curve by default.
 */
package com.selvivex.ktv.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/***
 * Enable disable smooth scrolling.
 */
public class PageScroller extends Scroller {
    private static final Interpolator QUINTIC_OUT_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            // Computes (t-1)^5 + 1, so 0 maps to 0, 1 maps to 1 and 0.5 maps to 0.96875; most of
            // the motion happens early.
            input -= 1.0f;
            return input * input * input * input * input + 1.0f;
        }
    };
    /**
     * Public and read on every startScroll; InfiniteViewPager sets it around a single page change.
     */
    public boolean instant;

    public PageScroller(Context context) {
        this(context, QUINTIC_OUT_INTERPOLATOR);
    }

    public PageScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // While instant is true, the duration argument is ignored; only startScroll is affected.
        if (instant) {
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
