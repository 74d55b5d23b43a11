package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qiniu.pili.droid.streaming.microphone.AudioMixer;

/**
 * Stand-in for Pili PLDroidMediaStreaming's MediaStreamingManager (not served by any registry):
 * opens no camera or microphone and sends nothing. It reports the states in the order a real
 * stream does, on the main thread: resume gives PREPARING then READY; startStreaming gives
 * CONNECTING, CONNECTED, STREAMING (INVALID_STREAMING_URL without a publish url); stopStreaming
 * and pause give SHUTDOWN while streaming.
 */
public class MediaStreamingManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AudioMixer audioMixer = new AudioMixer();
    private volatile StreamingStateChangedListener stateListener;
    private StreamingSessionListener sessionListener;
    private AudioSourceCallback audioSourceCallback;
    private StreamingPreviewCallback previewCallback;
    private SurfaceTextureCallback surfaceTextureCallback;
    private StreamingProfile profile;
    private MicrophoneStreamingSetting microphoneSetting;
    private boolean ready;
    private boolean streaming;
    private boolean destroyed;

    public MediaStreamingManager(Context context, AVCodecType codecType) {
    }

    public MediaStreamingManager(Context context, FrameLayout aspectLayout, GLSurfaceView previewView, AVCodecType codecType) {
    }

    public synchronized boolean prepare(StreamingProfile profile) {
        this.profile = profile;
        return true;
    }

    public synchronized boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting,
                                        Object watermarkSetting, StreamingProfile profile) {
        this.microphoneSetting = microphoneSetting;
        this.profile = profile;
        return true;
    }

    public synchronized boolean resume() {
        if (!ready && !destroyed) {
            ready = true;
            report(StreamingState.PREPARING);
            report(StreamingState.READY);
        }
        return true;
    }

    public synchronized void pause() {
        ready = false;
        stopStreaming();
    }

    public synchronized void destroy() {
        streaming = false;
        ready = false;
        destroyed = true;
        audioMixer.stop();
    }

    public synchronized boolean startStreaming() {
        if (!ready || streaming) {
            return false;
        }
        if (profile == null || profile.getPublishUrl() == null) {
            report(StreamingState.INVALID_STREAMING_URL);
            return false;
        }
        streaming = true;
        report(StreamingState.CONNECTING);
        report(StreamingState.CONNECTED);
        report(StreamingState.STREAMING);
        return true;
    }

    public synchronized boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        report(StreamingState.SHUTDOWN);
        return true;
    }

    public void startPlayback() {
    }

    public void stopPlayback() {
    }

    /**
     * Always returns true without switching any camera in this stub, unlike the library, which
     * switches the stream between the device's cameras.
     */
    public boolean switchCamera() {
        return true;
    }

    public AudioMixer getAudioMixer() {
        return audioMixer;
    }

    public synchronized void updateMicrophoneSetting(MicrophoneStreamingSetting setting) {
        this.microphoneSetting = setting;
    }

    public synchronized void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        this.sessionListener = listener;
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
        this.audioSourceCallback = callback;
    }

    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
        this.previewCallback = callback;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        this.surfaceTextureCallback = callback;
    }

    /**
     * Posts the state to the listener set at delivery time, unless the manager was destroyed.
     */
    private void report(final StreamingState state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                StreamingStateChangedListener listener = stateListener;
                synchronized (MediaStreamingManager.this) {
                    if (destroyed) {
                        return;
                    }
                }
                if (listener != null) {
                    listener.onStateChanged(state, null);
                }
            }
        });
    }
}
