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
        return (ImageOptions) super.a(sizeMultiplier);
    }

    public final ImageOptions setDontAnimate(boolean dontAnimate) {
        return (ImageOptions) super.a(dontAnimate);
    }

    public final ImageOptions setDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageOptions) super.b(strategy);
    }

    public final ImageOptions setPriority(Priority priority) {
        return (ImageOptions) super.a(priority);
    }

    public final ImageOptions setPlaceholderRes(int resourceId) {
        return (ImageOptions) super.a(resourceId);
    }

    public final ImageOptions setErrorRes(int resourceId) {
        return (ImageOptions) super.b(resourceId);
    }

    public final ImageOptions setSkipMemoryCache(boolean skip) {
        return (ImageOptions) super.b(skip);
    }

    public final ImageOptions setOverrideSize(int width, int height) {
        return (ImageOptions) super.a(width, height);
    }

    public final ImageOptions setSignature(Key signature) {
        return (ImageOptions) super.b(signature);
    }

    /**
     * The copy is cast to ImageOptions, which holds because the clone keeps this runtime class.
     */
    public final ImageOptions copy() {
        return (ImageOptions) super.a();
    }

    public final <Y> ImageOptions setOption(Option<Y> option, Y value) {
        return (ImageOptions) super.a(option, value);
    }

    public final ImageOptions setResourceClass(Class<?> resourceClass) {
        return (ImageOptions) super.b(resourceClass);
    }

    public final ImageOptions setDecodeFormat(DecodeFormat decodeFormat) {
        return (ImageOptions) super.a(decodeFormat);
    }

    public final ImageOptions setDownsample(DownsampleStrategy strategy) {
        return (ImageOptions) super.a(strategy);
    }

    public final ImageOptions dontAnimate() {
        return (ImageOptions) super.d();
    }

    public final ImageOptions dontTransform() {
        return (ImageOptions) super.e();
    }

    public final ImageOptions onlyRetrieveFromCache() {
        return (ImageOptions) super.f();
    }

    public final ImageOptions disallowHardwareConfig() {
        return (ImageOptions) super.g();
    }

    public final ImageOptions centerCrop() {
        return (ImageOptions) super.h();
    }

    public final ImageOptions fitCenter() {
        return (ImageOptions) super.i();
    }

    public final ImageOptions circleCrop() {
        return (ImageOptions) super.j();
    }

    public final ImageOptions setTransformation(Transformation<Bitmap> transformation) {
        return (ImageOptions) super.a(transformation);
    }

    /**
     * Merges the given options into this one, so wrapping a plain RequestOptions keeps its
     * settings.
     */
    public final ImageOptions apply(RequestOptions options) {
        return (ImageOptions) super.a(options);
    }

    public final ImageOptions optionalCenterCrop() {
        return (ImageOptions) super.k();
    }

    public final ImageOptions optionalFitCenter() {
        return (ImageOptions) super.l();
    }

    /**
     * Not final, unlike the other setters; the rounding comes from TransformHelper and the result
     * is cast back.
     */
    public ImageOptions roundedCorners(int m) {
        return (ImageOptions) TransformHelper.roundedCorners(this, m);
    }
}
