package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for SVGAPlayer's SVGAParser (not served by any registry): the animation format is not
 * decoded. A source that can be opened gives an animation entity, one that cannot gives
 * onError; the answer comes on the main thread.
 */
public class SVGAParser {

    /**
     * The answer of a parse.
     */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Parses the animation in the app's assets under assetName.
     */
    public void parse(String assetName, ParseCompletion callback) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            answer(new SVGAVideoEntity(assetName), callback);
        } catch (IOException e) {
            answer(null, callback);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Parses the animation read from the stream (e.g. a downloaded file), then closes it;
     * cacheKey names the source.
     */
    public void parse(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        boolean readable;
        try {
            readable = inputStream != null && inputStream.read() != -1;
        } catch (IOException e) {
            readable = false;
        } finally {
            closeQuietly(inputStream);
        }
        answer(readable ? new SVGAVideoEntity(cacheKey) : null, callback);
    }

    private void answer(final SVGAVideoEntity videoItem, final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (videoItem != null) {
                    callback.onComplete(videoItem);
                } else {
                    callback.onError();
                }
            }
        });
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
