package com.selvivex.ktv.ui.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

/**
 * A nine-patch background that dims itself while its view is pressed or disabled, so a button
 * gives touch feedback without a second image.
 */
public class AlphaMaskNinePatchDrawable extends NinePatchDrawable {
    private static final int ALPHA_NORMAL = 255;
    private static final int ALPHA_DIMMED = 128;
    /**
     * Kept here because Drawable.getAlpha only exists from API 19.
     */
    private int currentAlpha = ALPHA_NORMAL;

    public AlphaMaskNinePatchDrawable(Resources res, Bitmap bitmap, byte[] chunk, Rect padding, String srcName) {
        super(res, bitmap, chunk, padding, srcName);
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
        int alpha = pressed || !enabled ? ALPHA_DIMMED : ALPHA_NORMAL;
        if (alpha != currentAlpha) {
            currentAlpha = alpha;
            setAlpha(alpha);
            return true;
        }
        return false;
    }
}
