package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Qiniu QNDroidRTC's QNRTCEngine (not served by any registry): no media and no
 * network. It walks the room states and confirms local publishing on the main thread, in the
 * order a real join and publish report them: joinRoom gives CONNECTING then CONNECTED,
 * publishTracks gives onLocalPublished, leaveRoom returns to IDLE.
 */
public class QNRTCEngine {
    private final QNRTCEngineEventListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile QNRoomState roomState = QNRoomState.IDLE;
    private volatile boolean destroyed;

    private QNRTCEngine(QNRTCEngineEventListener listener) {
        this.listener = listener;
    }

    public static QNRTCEngine createEngine(Context context, QNRTCSetting setting, QNRTCEngineEventListener listener) {
        return new QNRTCEngine(listener);
    }

    public QNRoomState getRoomState() {
        return roomState;
    }

    public void joinRoom(String roomToken) {
        changeState(QNRoomState.CONNECTING);
        changeState(QNRoomState.CONNECTED);
    }

    public void leaveRoom() {
        changeState(QNRoomState.IDLE);
    }

    public void destroy() {
        destroyed = true;
        roomState = QNRoomState.IDLE;
    }

    public QNTrackInfoBuilder createTrackInfoBuilder() {
        return new QNTrackInfoBuilder();
    }

    public void setRenderWindow(QNTrackInfo trackInfo, QNSurfaceView surfaceView) {
    }

    public void publishTracks(List<QNTrackInfo> trackInfoList) {
        final List<QNTrackInfo> published = new ArrayList<>(trackInfoList);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLocalPublished(published);
            }
        });
    }

    public void unPublishTracks(List<QNTrackInfo> trackInfoList) {
    }

    public void switchCamera(final QNCameraSwitchResultCallback callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onCameraSwitchDone(true);
                }
            });
        }
    }

    public void muteLocalAudio(boolean muted) {
    }

    public void enableStatistics() {
    }

    private void changeState(final QNRoomState state) {
        roomState = state;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRoomStateChanged(state);
            }
        });
    }

    /**
     * Delivers a callback on the main thread unless the engine was destroyed meanwhile.
     */
    private void post(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.run();
                }
            }
        });
    }
}
