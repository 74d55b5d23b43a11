/*
 * Extends Glide's RequestBuilder with short option methods that keep the builder's options as
 * ImageOptions and return the same builder for chaining. Each option method first checks whether
 * the current mutable options are already ImageOptions. If they are, it changes them in place; if
 * not, it copies the existing options into a new ImageOptions and sets the option there. Either
 * way the result is stored in requestOptions. The load, apply, thumbnail and copy methods only
 * narrow the base return type.
 */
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

    /**
     * Package-private, so builders come from ImageRequestManager.asType, which passes its Glide
     * instance, itself and its context.
     */
    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<T> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public ImageRequestBuilder<T> placeholder(int m) {
        // On the in-place path the setter works on the object getMutableOptions returns, and the
        // result is stored back into requestOptions so the request is built with it.
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).setPlaceholderRes(m);
        } else {
            // On the fallback path, apply copies every option already set into a fresh
            // ImageOptions, so earlier settings such as the decode format or disk strategy are
            // kept before the placeholder is added.
            requestOptions = new ImageOptions().apply(requestOptions).setPlaceholderRes(m);
        }
        return this;
    }

    public ImageRequestBuilder<T> error(int m) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).setErrorRes(m);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).setErrorRes(m);
        }
        return this;
    }

    public ImageRequestBuilder<T> override(int width, int height) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).setOverrideSize(width, height);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).setOverrideSize(width, height);
        }
        return this;
    }

    public ImageRequestBuilder<T> noTransform() {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).dontTransform();
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).dontTransform();
        }
        return this;
    }

    public ImageRequestBuilder<T> disallowHardware() {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).disallowHardwareConfig();
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).disallowHardwareConfig();
        }
        return this;
    }

    public ImageRequestBuilder<T> fitCenter() {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).fitCenter();
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).fitCenter();
        }
        return this;
    }

    public ImageRequestBuilder<T> circleCrop() {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).circleCrop();
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).circleCrop();
        }
        return this;
    }

    /**
     * m is the corner radius in pixels, applied as a RoundedCorners transformation through
     * ImageOptions.roundedCorners.
     */
    public ImageRequestBuilder<T> roundedCorners(int m) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).roundedCorners(m);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).roundedCorners(m);
        }
        return this;
    }

    public ImageRequestBuilder<T> apply(RequestOptions requestOptions) {
        return (ImageRequestBuilder<T>) super.apply(requestOptions);
    }

    public ImageRequestBuilder<T> thumbnail(float sizeMultiplier) {
        return (ImageRequestBuilder<T>) super.thumbnail(sizeMultiplier);
    }

    public ImageRequestBuilder<T> load(Object model) {
        // The base load returns this builder, so the cast back to ImageRequestBuilder holds.
        return (ImageRequestBuilder<T>) super.load(model);
    }

    public ImageRequestBuilder<T> load(String model) {
        return (ImageRequestBuilder<T>) super.load(model);
    }

    public ImageRequestBuilder<T> load(Uri model) {
        return (ImageRequestBuilder<T>) super.load(model);
    }

    public ImageRequestBuilder<T> copy() {
        // The copy is independent, so changing its options leaves this builder as it was.
        return (ImageRequestBuilder<T>) super.clone();
    }
}
