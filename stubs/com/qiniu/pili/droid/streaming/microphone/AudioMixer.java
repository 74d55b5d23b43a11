package com.qiniu.pili.droid.streaming.microphone;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for Pili PLDroidMediaStreaming's AudioMixer (not served by any registry): mixes no
 * audio. It keeps the play position of the file on a clock, reports it every second while
 * playing and reports {@link OnAudioMixListener.MixStatus#Finish} once the file's length is
 * reached (never when the length cannot be read).
 */
public class AudioMixer {
    private static final long TICK_MS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnAudioMixListener listener;
    private long durationMs;
    private long positionMs;
    private long playStartedAt = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long position = currentPosition();
            if (durationMs > 0 && position >= durationMs) {
                playStartedAt = -1;
                positionMs = durationMs;
                if (listener != null) {
                    listener.onProgress(durationMs, durationMs);
                    listener.onStatusChanged(OnAudioMixListener.MixStatus.Finish);
                }
                return;
            }
            if (listener != null) {
                listener.onProgress(position, durationMs);
            }
            mainHandler.postDelayed(this, TICK_MS);
        }
    };

    public void setOnAudioMixListener(OnAudioMixListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the file to mix; its length comes from its metadata.
     */
    public synchronized void setFile(String path, boolean loop) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("audio mix file not found: " + path);
        }
        stop();
        durationMs = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                durationMs = Long.parseLong(duration);
            }
        } catch (RuntimeException e) {
            durationMs = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    /**
     * Both volumes are ignored in this stub, unlike the library, which applies them to the
     * microphone and music levels of the mix.
     */
    public void setVolume(float micVolume, float musicVolume) {
    }

    public synchronized void play() {
        if (playStartedAt < 0) {
            playStartedAt = SystemClock.elapsedRealtime();
            mainHandler.removeCallbacks(tick);
            mainHandler.post(tick);
        }
    }

    public synchronized void pause() {
        positionMs = currentPosition();
        playStartedAt = -1;
        mainHandler.removeCallbacks(tick);
    }

    public synchronized void stop() {
        positionMs = 0;
        playStartedAt = -1;
        mainHandler.removeCallbacks(tick);
    }

    private synchronized long currentPosition() {
        return playStartedAt < 0 ? positionMs : positionMs + SystemClock.elapsedRealtime() - playStartedAt;
    }
}
