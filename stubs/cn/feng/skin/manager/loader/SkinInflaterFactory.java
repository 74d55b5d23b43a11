package cn.feng.skin.manager.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for Android-Skin-Loader's SkinInflaterFactory (not served by any registry): with only
 * the default skin there is nothing to restyle, so it lets the inflater create every view as
 * usual and applying the skin changes nothing.
 */
public class SkinInflaterFactory implements LayoutInflater.Factory {

    public SkinInflaterFactory() {
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    /**
     * Applies the current (default) skin to the inflated views; they already show it.
     */
    public void applySkin() {
    }

    /**
     * Forgets the inflated views; none are kept.
     */
    public void clean() {
    }
}
