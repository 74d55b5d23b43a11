package com.selvivex.ktv.image;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * <p>
 * Binds Glide's RequestBuilder
 *
 */
public class ImageRequestBuilder<T> extends RequestBuilder<T> implements Cloneable {

    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<T> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * When the current options are plain RequestOptions they are first copied into a new
     * ImageOptions so earlier settings survive; the same pattern repeats in each helper below.
     */
    public ImageRequestBuilder<T> placeholder(int m) {
        if (a() instanceof ImageOptions) {
            b = ((ImageOptions) a()).setPlaceholderRes(m);
        } else {
            b = new ImageOptions().apply(b).setPlaceholderRes(m);
        }
        return this;
    }

    public ImageRequestBuilder<T> error(int m) {
        if (a() instanceof ImageOptions) {
            b = ((ImageOptions) a()).setErrorRes(m);
        } else {
            b = new ImageOptions().apply(b).setErrorRes(m);
        }
        return this;
    }

    public ImageRequestBuilder<T> override(int width, int height) {
        if (a() instanceof ImageOptions) {
            b = ((ImageOptions) a()).setOverrideSize(width, height);
        } else {
            b = new ImageOptions().apply(b).setOverrideSize(width, height);
        }
        return this;
    }

    public ImageRequestBuilder<T> noTransform() {
        if (a() instanceof ImageOptions) {
            b = ((ImageOptions) a()).dontTransform();
        } else {
            b = new ImageOptions().apply(b).dontTransform();
        }
        return this;
    }

    public ImageRequestBuilder<T> disallowHardware() {
        if (a() instanceof ImageOptions) {
            b = ((ImageOptions) a()).disallowHardwareConfig();
        } else {
            b = new ImageOptions().apply(b).disallowHardwareConfig();
        }
        return this;
    }

    public ImageRequestBuilder<T> fitCenter() {
        if (a() instanceof ImageOptions) {
            b = ((ImageOptions) a()).fitCenter();
        } else {
            b = new ImageOptions().apply(b).fitCenter();
        }
        return this;
    }

    public ImageRequestBuilder<T> circleCrop() {
        if (a() instanceof ImageOptions) {
            b = ((ImageOptions) a()).circleCrop();
        } else {
            b = new ImageOptions().apply(b).circleCrop();
        }
        return this;
    }

    public ImageRequestBuilder<T> roundedCorners(int m) {
        if (a() instanceof ImageOptions) {
            b = ((ImageOptions) a()).roundedCorners(m);
        } else {
            b = new ImageOptions().apply(b).roundedCorners(m);
        }
        return this;
    }

    /**
     * Unlike the helpers above, applied options are passed as given and may leave plain
     * RequestOptions stored.
     */
    public ImageRequestBuilder<T> apply(RequestOptions requestOptions) {
        return (ImageRequestBuilder<T>) super.a(requestOptions);
    }

    public ImageRequestBuilder<T> thumbnail(float sizeMultiplier) {
        return (ImageRequestBuilder<T>) super.a(sizeMultiplier);
    }

    public ImageRequestBuilder<T> load(Object model) {
        return (ImageRequestBuilder<T>) super.a(model);
    }

    public ImageRequestBuilder<T> load(String model) {
        return (ImageRequestBuilder<T>) super.a(model);
    }

    public ImageRequestBuilder<T> load(Uri model) {
        return (ImageRequestBuilder<T>) super.a(model);
    }

    /**
     * Relies on the base clone keeping this subclass for the cast.
     */
    public ImageRequestBuilder<T> copy() {
        return (ImageRequestBuilder<T>) super.b();
    }
}
