/*
 * Converts a dimension resource id to a pixel size through the context's resources.
 */
package com.selvivex.ktv.pages.record.util;

import android.content.Context;

public class DimenUtils {

    public static int getDimenPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
}
