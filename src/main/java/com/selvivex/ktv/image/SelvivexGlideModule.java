/*
 * Configures Glide once for the whole app. It sets a memory cache sized for two screens of images,
 * a 100 MB disk cache in internal storage and RGB_565 as the default decode format. It also sets
 * disk and source executors of two threads each that react to OutOfMemoryError. Manifest parsing
 * is turned off, so Glide does not look for modules declared in the manifest.
 */
package com.selvivex.ktv.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.selvivex.ktv.analytics.KtvLogger;

public class SelvivexGlideModule extends AppGlideModule {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        builder.setLogLevel(Log.ERROR);
        //set imageMemoryCache size
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).setMemoryCacheScreens(2.0F).build();
        // Logs the computed memory cache and bitmap pool sizes; only the memory cache size is set
        // here.
        KtvLogger.error("SelvivexGlideModule","memory == " + calculator.getMemoryCacheSize() + " bitmapool == " + calculator.getBitmapPoolSize());
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        //set diskcache size
        long diskCacheSizeBytes = 1024 * 1024 * 100; // 100 MB
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "selvivexGlide", diskCacheSizeBytes));
        //set default imageLoader config
        RequestOptions defaultOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565);
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory for images
        // without transparency.
        builder.setDefaultRequestOptions(defaultOptions);

        // on OutOfMemoryError in a loader thread, ask Glide to release memory on the main thread
        final GlideExecutor.UncaughtThrowableStrategy listener = new GlideExecutor.UncaughtThrowableStrategy() {
            @Override
            public void handle(final Throwable t) {
                if (t instanceof OutOfMemoryError) {
                    Log.e("Spotelite!!!", t.getMessage(), t);
                    // Glide's clearMemory must run on the main thread, so the call is posted
                    // through the main-looper handler rather than made from the loader thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            GlideRequests.with(context).clearMemory();
                        }
                    });
                }
            }
        };
        builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor(2,"diskcache", listener));
        builder.setSourceExecutor(GlideExecutor.newSourceExecutor(2,"Resize", listener));

    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
