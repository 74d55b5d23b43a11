package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * Stand-in for Pili PLDroidPlayer's PLMediaPlayer (not served by any registry): plays nothing
 * and opens no connection. On the main thread it answers prepareAsync with onPrepared and start
 * with the "first video frame" and "first audio frame" infos, as a live stream that plays does.
 */
public class PLMediaPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PLOnErrorListener errorListener;
    private PLOnInfoListener infoListener;
    private PLOnPreparedListener preparedListener;
    private String dataSource;
    private Surface surface;
    private boolean released;

    public PLMediaPlayer(Context context, AVOptions options) {
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setDataSource(String path) {
        if (path == null) {
            throw new IllegalArgumentException("data source is null");
        }
        this.dataSource = path;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (preparedListener != null) {
                    preparedListener.onPrepared(0);
                }
            }
        });
    }

    public void start() {
        post(new Runnable() {
            @Override
            public void run() {
                if (infoListener != null) {
                    infoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    infoListener.onInfo(PLOnInfoListener.MEDIA_INFO_AUDIO_RENDERING_START, 0);
                }
            }
        });
    }

    public void stop() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Delivers a callback on the main thread unless the player was released meanwhile.
     */
    private void post(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    callback.run();
                }
            }
        });
    }
}
