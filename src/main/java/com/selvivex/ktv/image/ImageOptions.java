/*
 * Subclasses Glide's RequestOptions so each option setter returns ImageOptions instead of the base
 * type, which lets the request builders in this package chain calls. Each method forwards to the
 * base method and casts its result. The cast holds because the base returns this object or a clone
 * of it, and a clone keeps the ImageOptions class. Rounded corners are added through
 * TransformHelper.
 */
package com.selvivex.ktv.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * <p>
 * Binds Glide's RequestOptions
 *
 */
public final class ImageOptions extends RequestOptions implements Cloneable {

    public final ImageOptions setSizeMultiplier(float sizeMultiplier) {
        return (ImageOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final ImageOptions setDontAnimate(boolean dontAnimate) {
        // Passing false returns this unchanged; it does not undo a dontAnimate applied earlier.
        return dontAnimate ? (ImageOptions) super.dontAnimate() : this;
    }

    public final ImageOptions setDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageOptions) super.diskCacheStrategy(strategy);
    }

    public final ImageOptions setPriority(Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    public final ImageOptions setPlaceholderRes(int resourceId) {
        return (ImageOptions) super.placeholder(resourceId);
    }

    public final ImageOptions setErrorRes(int resourceId) {
        return (ImageOptions) super.error(resourceId);
    }

    public final ImageOptions setSkipMemoryCache(boolean skip) {
        return (ImageOptions) super.skipMemoryCache(skip);
    }

    public final ImageOptions setOverrideSize(int width, int height) {
        return (ImageOptions) super.override(width, height);
    }

    public final ImageOptions setSignature(Key signature) {
        return (ImageOptions) super.signature(signature);
    }

    public final ImageOptions copy() {
        // The clone is a separate ImageOptions, so later changes to it leave this object
        // untouched.
        return (ImageOptions) super.clone();
    }

    public final <Y> ImageOptions setOption(Option<Y> option, Y value) {
        // Y ties the value type to the option, so a value of the wrong type fails at compile time.
        return (ImageOptions) super.set(option, value);
    }

    public final ImageOptions setResourceClass(Class<?> resourceClass) {
        return (ImageOptions) super.decode(resourceClass);
    }

    public final ImageOptions setDecodeFormat(DecodeFormat decodeFormat) {
        return (ImageOptions) super.format(decodeFormat);
    }

    public final ImageOptions setDownsample(DownsampleStrategy strategy) {
        return (ImageOptions) super.downsample(strategy);
    }

    public final ImageOptions dontAnimate() {
        return (ImageOptions) super.dontAnimate();
    }

    public final ImageOptions dontTransform() {
        return (ImageOptions) super.dontTransform();
    }

    public final ImageOptions onlyRetrieveFromCache() {
        // Always passes true; nothing in this class turns the cache-only mode back off.
        return (ImageOptions) super.onlyRetrieveFromCache(true);
    }

    public final ImageOptions disallowHardwareConfig() {
        return (ImageOptions) super.disallowHardwareConfig();
    }

    public final ImageOptions centerCrop() {
        return (ImageOptions) super.centerCrop();
    }

    public final ImageOptions fitCenter() {
        return (ImageOptions) super.fitCenter();
    }

    public final ImageOptions circleCrop() {
        return (ImageOptions) super.circleCrop();
    }

    public final ImageOptions setTransformation(Transformation<Bitmap> transformation) {
        return (ImageOptions) super.transform(transformation);
    }

    public final ImageOptions apply(RequestOptions options) {
        // Merges the given options into this one and keeps the ImageOptions type;
        // ImageRequestBuilder relies on this when it converts plain RequestOptions through new
        // ImageOptions().apply(...).
        return (ImageOptions) super.apply(options);
    }

    public final ImageOptions optionalCenterCrop() {
        return (ImageOptions) super.optionalCenterCrop();
    }

    public final ImageOptions optionalFitCenter() {
        return (ImageOptions) super.optionalFitCenter();
    }

    public ImageOptions roundedCorners(int m) {
        // TransformHelper returns the base type, hence the cast; m is the corner radius in pixels
        // passed to Glide's RoundedCorners.
        return (ImageOptions) TransformHelper.roundedCorners(this, m);
    }
}
