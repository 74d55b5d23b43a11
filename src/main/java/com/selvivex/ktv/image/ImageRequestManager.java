/*
 * Extends Glide's RequestManager so every builder it creates is an ImageRequestBuilder and its
 * stored default options are ImageOptions. The typed entry points asBitmap, asGif and asDrawable
 * call the base versions, which go through the overridden as, and only narrow the return type.
 */
package com.selvivex.ktv.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * <p>
 * Binds Glide's RequestManager
 *
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(Glide glide, com.bumptech.glide.manager.Lifecycle treeNode, RequestManagerTreeNode requestTracker, Context context) {
        super(glide, treeNode, requestTracker, context);
    }

    // routes every typed request of the base manager to ImageRequestBuilder
    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceType) {
        return asType(resourceType);
    }

    public <ResourceType> ImageRequestBuilder<ResourceType> asType(Class<ResourceType> resourceType) {
        // Each call builds a new builder bound to this manager, so requests made through it follow
        // this manager's lifecycle.
        return new ImageRequestBuilder<>(glide, this, resourceType, context);
    }

    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    public ImageRequestBuilder<GifDrawable> asGif() {
        return (ImageRequestBuilder<GifDrawable>) super.asGif();
    }

    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    public ImageRequestBuilder<Drawable> load(String url) {
        return (ImageRequestBuilder<Drawable>) super.load(url);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Options passed to the base class are converted here: a plain RequestOptions, such as
        // Glide's default options, is copied into a new ImageOptions, so builders start from
        // ImageOptions.
        if (requestOptions instanceof ImageOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new ImageOptions().apply(requestOptions));
        }
    }
}
