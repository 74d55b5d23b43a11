/*
 * Runs a push-streaming session shared by the audio and video subclasses. Subclasses build the
 * `MediaStreamingManager`; this class starts, stops, retries and tears it down, mixes an
 * accompaniment file into the stream while an `AudioPlayer` plays it locally, and reports state to
 * the owner's `Handler` as numbered messages. `start` runs on the caller's thread, while
 * `startStreaming` and `stopStreaming` run in order on one executor thread. Retries are delayed
 * handler messages that carry `retryTask`. On a first start without a reinit request, `start` only
 * builds the manager and returns; streaming begins when the READY state schedules `retryTask`.
 */
package com.selvivex.ktv.g.stream;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.microphone.AudioMixer;
import com.qiniu.pili.droid.streaming.microphone.OnAudioMixListener;
import com.selvivex.ktv.media.AudioPlayer;
import com.selvivex.ktv.g.buffer.PcmBuffer;
import com.selvivex.ktv.utils.AppUtils;
import com.selvivex.ktv.utils.MainThreadTimer;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BasePushStreamer implements AudioSourceCallback, StreamingSessionListener, StreamingStateChangedListener {

    /**
     * Read on the executor thread and replaced on the thread that calls `start`.
     */
    protected volatile MediaStreamingManager streamingManager;
    protected Handler handler;
    /**
     * Set only through `markReady` after READY arrives; once true it stays true for the life of
     * this object.
     */
    protected boolean streamReady;
    protected boolean running;
    protected String publishUrl;
    protected Activity activity;

    /**
     * Set only by `requestReinit` and cleared by `start` after it rebuilds the manager.
     */
    private boolean needsReinit;
    protected FrameLayout container;

    protected AudioMixer audioMixer;
    protected AudioPlayer accompanyPlayer;
    private boolean mixLocked;
    protected File accompanyFile;

    /**
     * A single thread, so queued start and stop tasks run one at a time in the order they were
     * submitted.
     */
    protected ExecutorService executor = Executors.newSingleThreadExecutor();

    private boolean externalAudio;
    protected boolean accompanyEnabled = false;
    /**
     * Defaults to 1 until a subclass profile overwrites it; `PcmBuffer` copies the value when it
     * is created.
     */
    protected int channelCount = 1;
    private MicrophoneStreamingSetting micSetting;

    private PcmBuffer pcmBuffer;
    private boolean audioEnabled = true;

    public BasePushStreamer(Activity activity, FrameLayout container, Handler handler) {
        this(activity, container, handler, false);
    }

    public BasePushStreamer(Activity act, FrameLayout container, Handler handler, boolean externalAudio) {
        this.activity = act;
        this.container = container;
        this.handler = handler;
        this.externalAudio = externalAudio;
    }

    public void requestReinit() {
        needsReinit = true;
    }

    public void setPublishUrl(String url) {
        this.publishUrl = url;
    }

    public void start() {
        running = true;

        // Cancels a pending retry so it cannot start streaming a second time alongside this call.
        handler.removeCallbacks(retryTask);
        handler.sendEmptyMessage(801);

        try {
            if (streamingManager == null || needsReinit) {
                // The old manager is paused and destroyed before it is replaced, so two managers
                // never hold the microphone or camera at once.
                if (streamingManager != null) {
                    streamingManager.pause();
                    streamingManager.destroy();
                }
                streamingManager = createManager();
                if (externalAudio) {
                    streamingManager.setAudioSourceCallback(this);
                }
                audioMixer = streamingManager.getAudioMixer();
                // On `Finish`, posts 1235, stops the accompaniment and stops the timer; the first
                // progress report starts the timer if it is not running.
                audioMixer.setOnAudioMixListener(new OnAudioMixListener() {
                    @Override
                    public void onStatusChanged(MixStatus mixStatus) {
                        if (mixStatus == MixStatus.Finish) {
                            handler.sendEmptyMessage(1235);
                            stopAccompany();
                            timer.stop();
                        }
                    }

                    @Override
                    public void onProgress(long current, long total) {
                        if (!timer.isRunning()) {
                            timer.start();
                        }
                    }
                });

                // A reinit build goes on to start streaming below; a first build returns here and
                // waits for READY to schedule `retryTask`.
                if (needsReinit) {
                    needsReinit = false;
                } else {
                    return;
                }
            }

            enableAudio();

            if (pcmBuffer != null) {
                pcmBuffer.clear();
            }

            // Before READY, start is retried every 3000 ms; after it, `startTask` is queued on the
            // executor at once.
            if (!streamReady) {
                handler.sendMessageDelayed(Message.obtain(handler, retryTask), 3000);
            } else {
                restartStreaming();
            }
        } catch (Exception e) {
            // Any exception clears `running` and is reported as message 810 with the exception
            // text.
            running = false;
            Message.obtain(handler, 810, e.toString()).sendToTarget();
        }
    }

    /**
     * With accompaniment on, the manager's playback follows the argument and the local
     * accompaniment is muted while playback is on; with it off, playback is always stopped and the
     * accompaniment unmuted. Nothing happens before a manager exists or while not running.
     */
    public void setPlayback(boolean playback) {
        if (streamingManager == null || !running) {
            return;
        }
        if (accompanyEnabled) {
            if (playback) {
                streamingManager.startPlayback();
            } else {
                streamingManager.stopPlayback();
            }
            if (accompanyPlayer != null) {
                accompanyPlayer.setMuted(playback);
            }
        } else {
            streamingManager.stopPlayback();
            if (accompanyPlayer != null) {
                accompanyPlayer.setMuted(false);
            }
        }
    }

    protected void restartStreaming() {
        if (!running) {
            return;
        }
        // Queued rather than run directly, so it runs after any `stopTask` submitted earlier.
        executor.execute(startTask);
    }

    protected abstract MediaStreamingManager createManager() throws URISyntaxException;

    public void stop() {
        running = false;
        // The timer stops at once on the caller's thread, while the accompaniment and stream stop
        // later on the executor.
        timer.stop();
        executor.execute(stopTask);
    }

    protected void markReady() {
        streamReady = true;
    }

    public void stopAccompany() {
        // The file is cleared in every case; the mixer is stopped only if a player exists, since
        // only `startStreaming` starts the mixer, and it does so together with the player.
        accompanyFile = null;
        if (accompanyPlayer != null) {
            audioMixer.stop();
            accompanyPlayer.release();
            accompanyPlayer = null;
        }
    }

    public void pauseAccompany() {
        // The timer is paused even when no accompaniment is playing.
        timer.pause();
        if (accompanyPlayer != null && accompanyPlayer.isPlaying()) {
            audioMixer.pause();
            accompanyPlayer.pause();
        }
    }

    public void resumeAccompany() {
        timer.resume();
        if (accompanyPlayer != null && !accompanyPlayer.isPlaying()) {
            audioMixer.play();
            accompanyPlayer.resume();
        }
    }

    protected void onShutdown() {
        stopAccompany();
    }

    /**
     * A new non-null file is loaded only by a later `startStreaming`, and only if no player exists
     * then, so a file already playing is not swapped.
     */
    public void setAccompanyFile(File file) {
        timer.stop();
        accompanyFile = file;
        if (accompanyFile == null) {
            stopAccompany();
        }
    }

    protected MicrophoneStreamingSetting createMicSetting() {
        MicrophoneStreamingSetting micSetting = new MicrophoneStreamingSetting();
        micSetting.setAECEnabled(true);
        micSetting.setBluetoothSCOEnabled(true);
        // Kept so `onAudioSourceAvailable` can read its sample rate and channel config when it
        // creates the `PcmBuffer`.
        this.micSetting = micSetting;
        return micSetting;
    }

    public void destroy() {
        // Cleared first so retries, restarts and stopIfRunning leave the shut-down executor alone.
        running = false;
        timer.stop();
        // Removes queued handler messages that carry these runnables; tasks already given to the
        // executor are not affected.
        handler.removeCallbacks(retryTask);
        handler.removeCallbacks(startTask);
        handler.removeCallbacks(stopTask);
        if (pcmBuffer != null) {
            pcmBuffer.clear();
            pcmBuffer = null;
        }
        stopAccompany();
        if (streamingManager != null) {
            streamingManager.pause();
            streamingManager.destroy();
        }
        // Takes no new tasks, but tasks already queued still run.
        executor.shutdown();
    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        switch (streamingState) {
            case PREPARING:
                log(getLabel() + " PREPARING");
                break;
            case READY:
                log(getLabel() + " READY");
                Message.obtain(handler, this::markReady).sendToTarget();
                // Posted after the `markReady` message, so by the time this retry runs 1000 ms
                // later, the handler has already set `streamReady` and the retry queues
                // `startTask`.
                handler.sendMessageDelayed(Message.obtain(handler, retryTask), 1000);
                handler.sendEmptyMessage(802);
                break;
            case CONNECTING:
                log(getLabel() + " CONNECTING");
                handler.sendEmptyMessage(804);
                if (!mixLocked) {
                    resumeAccompany();
                }
                break;
            case CONNECTED:
                log(getLabel() + " CONNECTED");
                handler.sendEmptyMessage(805);
                if (!mixLocked) {
                    resumeAccompany();
                }
                break;
            case STREAMING:
                log(getLabel() + " STREAMING");
                handler.sendEmptyMessage(803);
                if (!mixLocked) {
                    resumeAccompany();
                }
                break;
            case SHUTDOWN:
                log(getLabel() + " SHUTDOWN");
                Message.obtain(handler, this::onShutdown).sendToTarget();
                handler.sendEmptyMessage(806);
                // Runs at once, while `onShutdown`, which releases the accompaniment, waits in the
                // handler queue.
                pauseAccompany();
                break;
            case IOERROR:
                log(getLabel() + " IOERROR");
                // A network error retries the start after 3000 ms, as long as the session is still
                // running.
                handler.sendMessageDelayed(Message.obtain(handler, retryTask), 3000);
                if (!mixLocked) {
                    resumeAccompany();
                }
                break;
            case OPEN_CAMERA_FAIL:
                log(getLabel() + " OPEN_CAMERA_FAIL");
                Message.obtain(handler, 810, "OPEN_CAMERA_FAIL").sendToTarget();
                if (!mixLocked) {
                    resumeAccompany();
                }
                break;
            case NO_NV21_PREVIEW_FORMAT:
                log(getLabel() + " NO_NV21_PREVIEW_FORMAT");
                if (!mixLocked) {
                    resumeAccompany();
                }
                break;
            case INVALID_STREAMING_URL:
                log(getLabel() + " INVALID_STREAMING_URL");
                Message.obtain(handler, 810, "INVALID_STREAMING_URL").sendToTarget();
                if (!mixLocked) {
                    resumeAccompany();
                }
                break;
            case UNAUTHORIZED_STREAMING_URL:
                log(getLabel() + " UNAUTHORIZED_STREAMING_URL");
                Message.obtain(handler, 810, "UNAUTHORIZED_STREAMING_URL").sendToTarget();
                if (!mixLocked) {
                    resumeAccompany();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onRecordAudioFailedHandled(int code) {
        log(getLabel() + ", RecordAudioFailed");
        return false;
    }

    @Override
    public boolean onRestartStreamingHandled(int code) {
        log(getLabel() + ", onRestartStreamingHandled");
        // Returns true after scheduling a retry in 3000 ms.
        handler.sendMessageDelayed(Message.obtain(handler, retryTask), 3000);
        return true;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        // Walks from the end down to index 0 and returns the first size no wider than 1280.
        for (int i = list.size() - 1; i >= 0; i--) {
            Camera.Size size = list.get(i);
            if (size.width > 1280) {
                continue;
            }
            return size;
        }
        return null;
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        return 0;
    }

    /**
     * Shows whether `start` was called and not yet followed by `stop`, `destroy` or a start
     * failure; it does not show whether data is being sent.
     */
    public boolean isStreaming() {
        return running;
    }

    protected abstract String getLabel();

    private void log(String msg) {
        Log.d("PushStream", msg);
    }

    public void setAccompanyEnabled(boolean enabled) {
        this.accompanyEnabled = enabled;
        // Reapplies the playback choice, using whether a wired headset is plugged in.
        setPlayback(AppUtils.isWiredHeadsetOn());
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer byteBuffer, int sampleSize, long tsInNanoTime, boolean isEof) {
        if (!audioEnabled) return;

        if (pcmBuffer == null) {
            pcmBuffer = new PcmBuffer(micSetting != null ? micSetting.getReqSampleRate() : 0,
                    channelCount, micSetting != null ? micSetting.getChannelConfig() : 0);
        }
        byte[] buf = byteBuffer.array();
        pcmBuffer.write(buf, 0, sampleSize);
    }

    public void setEffectType(int type) {

    }

    public void switchCamera() {

    }

    /**
     * Calls `sendProgress` with an Integer count, which is posted as message 1234. The first mix
     * progress report starts it; it pauses and resumes with the accompaniment and stops on finish,
     * stop, destroy or a new file.
     */
    private MainThreadTimer timer = new MainThreadTimer(this::sendProgress);

    private void sendProgress(Integer current) {
        Message.obtain(handler, 1234, current).sendToTarget();
    }

    protected Runnable stopTask = () -> stopStreaming();
    protected Runnable startTask = () -> startStreaming();
    /**
     * A single instance, so the `removeCallbacks(retryTask)` calls in `start` and `destroy` match
     * every retry message posted with it.
     */
    private Runnable retryTask = this::restartStreaming;

    /**
     * Runs on the executor; it stops the accompaniment before the manager's playback and stream.
     */
    private void stopStreaming() {
        stopAccompany();
        if (streamingManager != null) {
            streamingManager.stopPlayback();
            streamingManager.stopStreaming();
        }
    }

    /**
     * Runs on the executor. The accompaniment is loaded once per file; if loading throws an
     * IOException, it is logged and streaming starts without it.
     */
    private void startStreaming() {
        if (streamingManager == null) return;
        if (accompanyFile != null) {
            if (accompanyPlayer == null) {
                try {
                    audioMixer.setFile(accompanyFile.getAbsolutePath(), false);
                    audioMixer.setVolume(0.8f, 1.0f);
                    accompanyPlayer = new AudioPlayer(activity, accompanyFile);
                } catch (IOException e) {
                    Log.w("PushStream", "setMixAccompany error:" + e.getMessage());
                }
            }
        }
        streamingManager.startStreaming();
        // Playback is set after the stream starts, since `setPlayback` needs the manager and
        // `running`.
        setPlayback(AppUtils.isWiredHeadsetOn());

        // play accompany
        if (accompanyPlayer != null) {
            accompanyPlayer.play();
            audioMixer.play();
        }
    }

    public void enableAudio() {
        audioEnabled = true;
    }
}
