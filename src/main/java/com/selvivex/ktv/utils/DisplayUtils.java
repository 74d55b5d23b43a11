/*
 * Converts between dp, sp and pixels with the display density, formats byte counts as text, and
 * reads dimension and float resources. dpToPx and pxToDp take the density from ServiceLocator's
 * context, not from a parameter.
 */
package com.selvivex.ktv.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.selvivex.ktv.config.ServiceLocator;

import java.text.DecimalFormat;

public final class DisplayUtils {
    /**
     * Conversion from dp to display pixels, rounded up.
     */
    public static int dpToPxCeil(final Context context, final float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds up: 3 dp at density 1.5 is 4.5 and gives 5, while an exact 6.0 stays 6.
        return (int) Math.ceil(dp * scale);
    }

    public static int dpToPx(final float dp) {
        float scale = ServiceLocator.getContext()
                .getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest: 1 dp at density 1.5
        // gives 1.5 + 0.5 = 2.
        return (int) (dp * scale + 0.5);
    }

    public static int pxToDp(final float px) {
        float scale = ServiceLocator.getContext()
                .getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5);
    }

    public static String formatFileSize(long filesize) {
        DecimalFormat fileSizeFormat = new DecimalFormat("0.0");
        String fileSizeString;
        // The unit is chosen by integer division: 1536 bytes gives 1536 / 1024 = 1, so "1.5 KB";
        // below 1024 the bytes case prints, for example, "512.0B" with no space.
        if (filesize / (1024 * 1024 * 1024) > 0) {
            fileSizeString = fileSizeFormat.format(filesize * 1.0 / (1024 * 1024 * 1024)) + " GB";
        } else if (filesize / (1024 * 1024) > 0) {
            fileSizeString = fileSizeFormat.format(filesize * 1.0 / (1024 * 1024)) + " MB";
        } else if (filesize / 1024 > 0) {
            fileSizeString = fileSizeFormat.format(filesize * 1.0 / 1024) + " KB";
        } else {
            fileSizeString = fileSizeFormat.format(filesize * 1.0) + "B";
        }
        return fileSizeString;
    }

    public static float spToPx(Resources r, float sp) {
        // scaledDensity includes the user's font-size setting, so the result changes with it.
        return r.getDisplayMetrics().scaledDensity * sp;
    }

    public static int getDimenPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static float getResFloat(Context context, int resId) {
        TypedValue v = new TypedValue();
        // Passing true resolves resource references to the final value before getFloat reads it.
        context.getResources().getValue(resId, v, true);
        return v.getFloat();
    }
}
