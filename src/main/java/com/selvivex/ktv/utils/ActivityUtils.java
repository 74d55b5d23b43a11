package com.selvivex.ktv.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

/**
 * Activity state checks, link opening and bulk visibility for views.
 */
public class ActivityUtils {

    /**
     * True while the activity can still show windows: not null, not finishing and, from API 17,
     * not destroyed.
     */
    public static boolean isActive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed();
        }
        return true;
    }

    public static boolean isActivityAlive(Activity activity) {
        return isActive(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return isActive(activity);
    }

    public static boolean isAlive(Activity activity) {
        return isActive(activity);
    }

    public static void openUrl(Activity activity, String url) {
        openUrl(activity, null, url);
    }

    /**
     * Opens the url in another app. With a null package name the system picks the app (or asks
     * the user); a blank url or an inactive activity does nothing.
     */
    public static void openUrl(Activity activity, String packageName, String url) {
        if (!isActive(activity) || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can open the link
        }
    }

    /**
     * Null entries are skipped.
     */
    public static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }
}
