package com.android.ui.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Stand-in for com.android.ui.drawable.AlphableBitmapDrawable (not published): a bitmap drawable
 * drawn half transparent while its view is pressed or disabled, opaque otherwise.
 */
public class AlphableBitmapDrawable extends BitmapDrawable {
    private static final int DIMMED_ALPHA = 128;
    private static final int FULL_ALPHA = 255;
    /**
     * Kept here because Drawable.getAlpha only exists from API 19 (the app runs from API 16).
     */
    private int currentAlpha = FULL_ALPHA;

    public AlphableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean pressed = false;
        boolean enabled = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                pressed = true;
            } else if (s == android.R.attr.state_enabled) {
                enabled = true;
            }
        }
        int alpha = pressed || !enabled ? DIMMED_ALPHA : FULL_ALPHA;
        if (alpha != currentAlpha) {
            currentAlpha = alpha;
            setAlpha(alpha);
            return true;
        }
        return false;
    }
}
