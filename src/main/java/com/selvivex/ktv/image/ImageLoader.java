/*
 * Wraps one ImageRequestManager and turns each display call into a request chain. The chain picks
 * a bitmap, drawable or GIF builder, sets placeholder and error when the id is positive, and adds
 * sizing or transformation options. It then loads the model and hands the result to an ImageView
 * or a Target. Every call starts a fresh builder from the shared manager, so options do not carry
 * over between calls. The static pause and resume methods act directly on Glide's manager for the
 * context, not on an instance.
 */
package com.selvivex.ktv.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;

public final class ImageLoader {
    /**
     * Fixed at construction; the scope it was obtained for (context, activity, fragment or view)
     * is the lifecycle Glide ties these requests to.
     */
    private final ImageRequestManager manager;
    public static void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    public static void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    private ImageLoader(ImageRequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(GlideRequests.withImages(context));
    }

    public static ImageLoader with(Activity activity) {
        return new ImageLoader(GlideRequests.with(activity));
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(GlideRequests.with(fragment));
    }

    public static ImageLoader with(View view) {
        return new ImageLoader(GlideRequests.with(view));
    }

    public void displayGif(ImageView imageView, @DrawableRes int placeholderDrawable, String url) {
        ImageRequestBuilder<GifDrawable> builder = manager.asGif().load(url);
        // A zero id means no placeholder; the same id also serves as the error image, so a failed
        // load keeps showing the placeholder.
        if (placeholderDrawable > 0) {
            builder.placeholder(placeholderDrawable).error(placeholderDrawable);
        }
        // Once the view has been measured, the GIF is decoded at that size, e.g. a 300x200 view
        // gets a 300x200 override; before layout the width is 0, and the request instead skips
        // transformations and leaves sizing to Glide.
        if (imageView.getMeasuredWidth() > 0) {
            builder.override(imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
        } else {
            builder.noTransform();
        }
        builder.into(imageView);
    }

    public void displayImage(ImageView imageView, @DrawableRes int placeholderDrawable, Uri url) {
        drawableRequest(placeholderDrawable)
                .noTransform()
                .load(url)
                .into(imageView);
    }

    public void displayNoTransform(ImageView imageView, @DrawableRes int placeholderDrawable, String url) {
        drawableRequest(placeholderDrawable)
                .noTransform()
                .load(url)
                .into(imageView);
    }

    public void displayFitCenter(ImageView imageView, @DrawableRes int placeholderDrawable, String url) {
        drawableRequest(placeholderDrawable)
                .fitCenter()
                .load(url)
                .into(imageView);
    }

    public void displayNoHardwareBitmap(ImageView imageView, @DrawableRes int placeholderDrawable, String url) {
        drawableRequest(placeholderDrawable)
                .disallowHardware()
                .load(url)
                .into(imageView);
    }

    public void displayDefault(ImageView imageView, @DrawableRes int placeholderDrawable, String url) {
        drawableRequest(placeholderDrawable)
                .load(url)
                .into(imageView);
    }

    public void loadInto(Target<Bitmap> callback, @DrawableRes int placeholderDrawable, String url) {
        bitmapRequest(placeholderDrawable)
                .load(url).into(callback);
    }

    public void displayRounded(ImageView imageView, @DrawableRes int placeholderDrawable, String url, int radius) {
        // noTransform has to come before roundedCorners because Glide's dontTransform drops
        // transformations already set; the reverse order would load without rounded corners.
        bitmapRequest(placeholderDrawable).noTransform()
                .roundedCorners(radius).load(url).into(imageView);
    }

    public void displayRounded(ImageView imageView, @DrawableRes int placeholderDrawable, Uri url, int radius) {
        bitmapRequest(placeholderDrawable).noTransform()
                .roundedCorners(radius).load(url).into(imageView);
    }

    public void displayWithTransform(ImageView imageView, @DrawableRes int placeholderDrawable, String url, int radius) {
        // Options given to apply are merged into the builder's own, so the placeholder set by
        // bitmapRequest is kept; RoundedTransformation center-crops the image and then rounds it
        // with the radius in pixels.
        bitmapRequest(placeholderDrawable).
                load(url).apply(new RequestOptions().transform(new RoundedTransformation(imageView.getContext(), radius)))
                .into(imageView);
    }

    public void displayCircle(ImageView imageView, @DrawableRes int placeholderDrawable, String url) {
        // The reset clears earlier transformations first, so the circle crop is the only one
        // applied.
        bitmapRequest(placeholderDrawable).noTransform()
                .circleCrop().load(url).into(imageView);
    }

    public void displayCircle(ImageView imageView, @DrawableRes int placeholderDrawable, Uri url) {
        bitmapRequest(placeholderDrawable).noTransform()
                .circleCrop().load(url).into(imageView);
    }

    /**
     * Placeholder and error follow the same positive-id rule as displayGif.
     */
    private ImageRequestBuilder<Bitmap> bitmapRequest(@DrawableRes int placeholder) {
        // Each call asks the manager for a new builder, so the options set here belong to this
        // request alone.
        ImageRequestBuilder<Bitmap> builder = manager.asBitmap();
        if (placeholder > 0) {
            builder.placeholder(placeholder).error(placeholder);
        }
        return builder;
    }

    private ImageRequestBuilder<Drawable> drawableRequest(@DrawableRes int placeholder) {
        ImageRequestBuilder<Drawable> builder = manager.asDrawable();
        if (placeholder > 0) {
            builder.placeholder(placeholder).error(placeholder);
        }
        return builder;
    }
}
