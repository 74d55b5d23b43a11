package com.selvivex.ktv.utils;

import android.view.View;

/**
 * Changes a view's visibility only when it differs, so no needless layout pass is requested.
 */
public class VisibilityUtils {

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
