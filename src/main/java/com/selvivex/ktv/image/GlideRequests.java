/*
 * Hands out Glide's singleton or a request manager cast to ImageRequestManager for a context,
 * activity, support fragment or view. Each cast succeeds only when Glide's manager for that scope
 * is an ImageRequestManager, and otherwise throws ClassCastException.
 */
package com.selvivex.ktv.image;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Static entry points that hand out {@link ImageRequestManager} objects.
 */
public final class GlideRequests {

    public static Glide with(Context context) {
        return Glide.get(context);
    }

    public static ImageRequestManager withImages(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }

    public static ImageRequestManager with(Activity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    public static ImageRequestManager with(Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    public static ImageRequestManager with(View view) {
        return (ImageRequestManager) Glide.with(view);
    }
}
