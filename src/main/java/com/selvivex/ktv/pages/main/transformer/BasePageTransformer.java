/*
 * Applies a ViewPager page transform in three ordered steps: a shared reset and placement, a
 * required per-subclass transform, and an optional extra step. Because the reset runs first each
 * time, a subclass only needs to set the properties it changes.
 */
package com.selvivex.ktv.pages.main.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage( View page, float position ) {

        applyBaseTransform(page, position);
        applyPageTransform(page, position);
        applyExtraTransform(page, position);
    }

    protected void applyBaseTransform( View view, float position ) {
        
        float width = view.getWidth();
        // Cancels the pager's own horizontal offset so every page sits in the same place; for
        // example, width 1000 at position 0.5 gives translationX -500.
        float translationX = width * -position;
        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);
        if (isTranslationFixed()) {
            translationX = 0;
        }
        view.setTranslationX(translationX);
        if (isFadeEnabled()) {
            float alpha;
            // Only pages strictly between -1 and 1 stay visible, and with fading on, all pages are
            // also disabled.
            if (position <= -1.0F || position >= 1.0F) {
                alpha = 0.0F;
            } else {
                alpha = 1.0F;
            }
            view.setAlpha(alpha);
            view.setEnabled(false);
        } else {
            view.setEnabled(true);
            view.setAlpha(1.0F);
        }
    }

    protected abstract void applyPageTransform(View page, float position);
    
    protected void applyExtraTransform( View page, float position ) {
    
    }
    
    protected boolean isTranslationFixed() {
        
        return false;
    }
    
    protected boolean isFadeEnabled() {
        
        return true;
    }
}
