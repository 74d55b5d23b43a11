/*
 * Wraps an RtcStreamManager for a room screen: joins and leaves the RTC room, publishes the local
 * mic, switches camera and binds remote tracks to surface views. As a LifecycleObserver it leaves
 * the room on ON_DESTROY. Most calls forward to the manager after a null check.
 */
package com.selvivex.ktv.liveRoom;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;

import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.selvivex.ktv.rtc.RtcStreamManager;

import org.greenrobot.eventbus.EventBus;

public class RtcStremController implements LifecycleObserver {

    private RtcStreamManager rtcEngine;
    private final Activity activity;

    public RtcStremController(Activity activity, Handler handler) {
        this.activity = activity;
        this.rtcEngine = new RtcStreamManager(activity, handler);
    }

    /**
     * Any existing publish is torn down first, then the manager publishes again with the given
     * flag.
     */
    public void setMicEnabled(boolean on) {
        stopPublishIfActive();
        if (rtcEngine != null) {
            rtcEngine.publish(on);
        }
    }

    /**
     * Unpublishes only when the manager reports an active publish, so it can be called when
     * nothing is published.
     */
    public void stopPublishIfActive() {
        if (rtcEngine.isPublished()) {
            rtcEngine.unpublish();
        }
    }

    public void joinRoom(String token){
        if (rtcEngine != null) {
            rtcEngine.joinRoom(token);
        }
    }

    public void leaveRoom(){
        if (rtcEngine != null) {
            rtcEngine.leaveRoom();
        }
    }

    public void switchCamera() {
        if (rtcEngine != null) {
            rtcEngine.switchCamera();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The check avoids unregistering an object that was never registered with the default
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Leaving the room here ties the RTC session to the activity's lifetime.
        if (rtcEngine != null) {
            rtcEngine.leaveRoom();
        }
    }

    public void bindTrackView(QNTrackInfo trackInfo, QNSurfaceView view) {
        if (rtcEngine != null) {
            rtcEngine.attachRenderWindow(trackInfo, view);
        }
    }

    /**
     * Returns null when there is no manager; otherwise whatever track the manager holds for that
     * user id.
     */
    public QNTrackInfo getVideoTrack(int userId){
        return rtcEngine != null ? rtcEngine.getVideoTrack(userId): null;
    }

    public QNTrackInfo getAudioTrack(int userId){
        return rtcEngine != null ? rtcEngine.getAudioTrack(userId): null;
    }

    /**
     * Passes enabled straight to the manager's setMicMuted.
     */
    public void setSpeakerEnabled(boolean enabled) {
        if (rtcEngine != null) {
            rtcEngine.setMicMuted(enabled);
        }
    }
}
