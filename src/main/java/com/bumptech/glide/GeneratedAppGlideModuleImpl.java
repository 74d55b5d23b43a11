package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.selvivex.ktv.image.ImageRequestManager;
import com.selvivex.ktv.image.SelvivexGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app module's glue that Glide's annotation processor would generate: Glide finds it by this
 * name, applies SelvivexGlideModule's options and makes ImageRequestManager objects. The other
 * generated classes are in the tree under the app's own names (ImageRequestManager,
 * ImageRequestBuilder, ImageOptions), so the processor's output would stand twice: written here.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final SelvivexGlideModule appGlideModule = new SelvivexGlideModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                    @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new ImageRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
