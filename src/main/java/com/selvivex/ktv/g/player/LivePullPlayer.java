/*
 * Plays a live stream pulled from a URL with a `PLMediaPlayer`, either audio only or as video
 * drawn into a `TextureView` that is added to the given container. `start` records the mode, posts
 * message 901, builds the player once with its options and calls `prepare`; `prepare` then sets
 * the data source and prepares asynchronously, and `onPrepared` starts playback. Errors queue
 * `retryTask` on the handler after 3000 ms, and buffering and first-render events become handler
 * messages 903, 904 and 902. The `started` flag is checked by `prepare`, `onPrepared`, `onError`
 * and the surface callbacks, so work that arrives after `stop` does nothing.
 */
package com.selvivex.ktv.g.player;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.utils.ActivityUtils;

public class LivePullPlayer implements TextureView.SurfaceTextureListener, PLOnErrorListener,
        PLOnInfoListener, PLOnPreparedListener {
    /**
     * Created lazily by `start` and set to null by `stop`, so each start after a stop builds a new
     * player that reads the current hard-decode setting.
     */
    private PLMediaPlayer player;
    /**
     * Built on the first video-mode `prepare` and kept across stops; later it is only added to or
     * removed from the container.
     */
    private TextureView textureView;
    private Activity activity;
    private boolean started;
    private Handler handler;
    private String url;
    private boolean videoMode;
    private FrameLayout container;
    /**
     * Wraps the current `SurfaceTexture` for the player; `bindSurface` replaces it and
     * `onSurfaceTextureDestroyed` releases it.
     */
    private Surface surface;

    public LivePullPlayer(Activity activity, Handler handler, FrameLayout container) {
        this.activity = activity;
        this.handler = handler;
        this.container = container;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void start(boolean videoMode) {
        this.videoMode = videoMode;
        started = true;

        // Drops a delayed retry left over from an earlier error, so it cannot call `prepare` again
        // right after the immediate run below.
        handler.removeCallbacks(retryTask);
        handler.sendEmptyMessage(901);

        if (player == null) {
            AVOptions options = new AVOptions();
            // A server config value of 1 selects MediaCodec hardware decoding; any other value
            // selects software decoding.
            boolean hardDecode = LiveApplication.serverConfig.getAndroidHardDecode() == 1;
            if (hardDecode) {
                options.setInteger("mediacodec", 1);
            } else {
                options.setInteger("mediacodec", 0);
            }
            options.setInteger("live-streaming", 1);
            options.setInteger("open-retry-times", 5);
            options.setInteger("timeout", 10 * 1000);
            options.setInteger("prefer-format", 3);

            // 新建一个 PLMediaPlayer 实例，与上面设置的 option 建立关联
            player = new PLMediaPlayer(activity, options);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnPreparedListener(this);
        }

        // Runs `prepare` right away on the caller's thread instead of posting it.
        retryTask.run();
    }

    /**
     * A retry already queued stays on the handler, but it has no effect because `prepare` returns
     * early once `started` is false.
     */
    public void stop() {
        started = false;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        detachTextureView();
    }

    /**
     * Unlike `stop`, also removes any pending retry from the handler.
     */
    public void release() {
        handler.removeCallbacks(retryTask);
        stop();
    }

    public boolean isStarted() {
        return started;
    }

    private void attachTextureView() {
        // The parent check keeps the view from being added twice, since `addView` throws for a
        // view that already has a parent.
        if (textureView != null && textureView.getParent() == null) {
            container.addView(textureView);
        }
    }

    private void detachTextureView() {
        if (textureView != null && textureView.getParent() != null) {
            container.removeView(textureView);
        }
    }

    @Override
    public boolean onError(int errorCode) {
        Log.w("PullStream", "包房拉流错误" + errorCode);
        // While started, every error schedules a new `prepare` 3000 ms later; after `stop`, errors
        // are only logged.
        if (started) {
            handler.sendMessageDelayed(Message.obtain(handler, retryTask), 3000);
        }
        return false;
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == 701) {
            Log.w("PullStream", "BUFFERING_START");
            handler.sendEmptyMessage(903);
        }
        if (what == 702) {
            Log.w("PullStream", "BUFFERING_END");
            handler.sendEmptyMessage(904);
        }

        // Message 902 is sent only for the first-render event that matches the current mode: code
        // 3 in video mode, 10002 in audio mode.
        if (videoMode) {
            if (what == 3) {
                Log.w("PullStream", "MEDIA_INFO_VIDEO_RENDERING_START");
                handler.sendEmptyMessage(902);
            }
        } else {
            if (what == 10002) {
                Log.w("PullStream", "MEDIA_INFO_AUDIO_RENDERING_START");
                handler.sendEmptyMessage(902);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Resizes the view to the reported size and hands the player a surface, but only while a
        // video session is running and a player exists.
        if (videoMode && started && player != null) {
            ViewGroup.LayoutParams params = textureView.getLayoutParams();
            params.width = width;
            params.height = height;
            textureView.setLayoutParams(params);
            bindSurface(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (videoMode && started && player != null) {
            ViewGroup.LayoutParams params = textureView.getLayoutParams();
            params.width = width;
            params.height = height;
            textureView.setLayoutParams(params);
            bindSurface(surfaceTexture);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The texture is released on return, so the player lets go of the surface first.
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    /**
     * The new surface is given to the player before the old one is released, so the player never
     * holds a released surface.
     */
    private void bindSurface(SurfaceTexture surfaceTexture) {
        Surface old = surface;
        surface = new Surface(surfaceTexture);
        player.setSurface(surface);
        if (old != null) {
            old.release();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    private void prepare() {
        if (!started) return;

        // Audio mode removes any view left from an earlier video session, so no stale frame stays
        // on screen.
        if (videoMode) {
            if (textureView == null) {
                textureView = new TextureView(activity);
                textureView.setSurfaceTextureListener(this);

                Point point = ActivityUtils.getScreenSize(activity);
                textureView.setLayoutParams(new FrameLayout.LayoutParams(point.x, point.y));
            }
            attachTextureView();
        } else {
            detachTextureView();
        }

        try {
            // Sets the URL again on each attempt, including retries after `onError`, and then
            // returns at once; `onPrepared` reports when preparation finishes.
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            // A failure here is reported as message 910 with the exception text, and no retry is
            // scheduled.
            Message.obtain(handler, 910, e.toString()).sendToTarget();
        }
    }

    @Override
    public void onPrepared(int value) {
        // Skips playback if `stop` ran while the asynchronous prepare was still pending.
        if (started) {
            player.start();
        }
    }

    /**
     * Kept as a single instance so that `removeCallbacks(retryTask)` matches every message posted
     * with it.
     */
    private Runnable retryTask = this::prepare;
}
