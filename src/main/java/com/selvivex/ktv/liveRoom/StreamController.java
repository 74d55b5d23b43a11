/*
 * Owns one video push streamer, one audio push streamer and one pull player that share the same
 * container and handler; starting a recording or playback first stops all three. Lifecycle
 * callbacks register an EventBus subscriber and a headset-plug receiver on create, apply headset
 * state on resume and on each plug event, and release all three parts on destroy. The camera
 * filter is applied only while video is streaming and persisted in app preferences under
 * room_filter.
 */
package com.selvivex.ktv.liveRoom;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.IntentFilter;
import android.os.Handler;
import android.widget.FrameLayout;

import com.selvivex.ktv.event.HeadsetPlugEvent;
import com.selvivex.ktv.g.player.LivePullPlayer;
import com.selvivex.ktv.g.stream.AudioPushStreamer;
import com.selvivex.ktv.g.stream.BasePushStreamer;
import com.selvivex.ktv.g.stream.VideoPushStreamer;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.pages.record.reciver.HeadsetPlugReceiver;
import com.selvivex.ktv.utils.AppUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StreamController implements LifecycleObserver {

    /**
     * Typed as BasePushStreamer so both push paths share the same control calls.
     */
    private final BasePushStreamer videoRecorder;
    private final BasePushStreamer audioRecorder;
    private final LivePullPlayer pullPlayer;

    private HeadsetPlugReceiver headsetReceiver;
    private Activity activity;

    public StreamController(Activity activity, FrameLayout lvContainer, Handler handler) {
        this.activity = activity;
        videoRecorder = new VideoPushStreamer(activity, lvContainer, handler);
        audioRecorder = new AudioPushStreamer(activity, lvContainer, handler);
        pullPlayer = new LivePullPlayer(activity, handler, lvContainer);
    }

    /**
     * Both push streamers publish to the same previewUrl; since every start stops the others
     * first, they never push together through these methods.
     */
    public void setStreamUrls(String previewUrl, String playUrl) {
        videoRecorder.setPublishUrl(previewUrl);
        audioRecorder.setPublishUrl(previewUrl);
        pullPlayer.setUrl(playUrl);
    }

    /**
     * musicFile is the accompaniment for whichever streamer starts; stopping first means switching
     * between video and audio mode never leaves the other one running.
     */
    public void startRecording(boolean video, File musicFile) {
        stopIfRunning();
        if (video) {
            videoRecorder.setAccompanyFile(musicFile);
            videoRecorder.start();
        } else {
            audioRecorder.setAccompanyFile(musicFile);
            audioRecorder.start();
        }
    }

    public void startPlayback(boolean videoMode) {
        stopIfRunning();
        pullPlayer.start(videoMode);
    }

    /**
     * Each part is stopped only if it reports being active, so this can be called when nothing is
     * running.
     */
    public void stopIfRunning() {
        if (videoRecorder.isStreaming()) {
            videoRecorder.stop();
        }
        if (audioRecorder.isStreaming()) {
            audioRecorder.stop();
        }
        if (pullPlayer.isStarted()) {
            pullPlayer.stop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // Registration and receiver setup share one guard, so a repeated ON_CREATE does not
        // register the receiver twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

            headsetReceiver = new HeadsetPlugReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.HEADSET_PLUG");
            activity.registerReceiver(headsetReceiver, intentFilter);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Syncs playback to the current wired headset state on every resume, not only when a plug
        // event arrives.
        applyHeadsetState(AppUtils.isWiredHeadsetOn());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The same registration check gates receiver unregistering and release, so cleanup runs
        // only after onCreate registered, and a second ON_DESTROY does nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            activity.unregisterReceiver(headsetReceiver);
            videoRecorder.destroy();
            audioRecorder.destroy();
            pullPlayer.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadsetPlugChanged(HeadsetPlugEvent event) {
        // Delivered on the main thread, per the subscription's ThreadMode.
        applyHeadsetState(event.getFlag());
    }

    /**
     * Both streamers get the flag, so the idle one is already configured when it is started.
     */
    private void applyHeadsetState(boolean plugged) {
        videoRecorder.setPlayback(plugged);
        audioRecorder.setPlayback(plugged);
    }

    public void switchCamera() {
        if (videoRecorder.isStreaming()) {
            videoRecorder.switchCamera();
        }
    }

    /**
     * When video is not streaming the call is dropped and nothing is saved.
     */
    public void setFilter(int type) {
        if (videoRecorder.isStreaming()) {
            videoRecorder.setEffectType(type);
            saveFilter(type);
        }
    }

    private void saveFilter(int type) {
        LiveApplication.getInstance().preferences.edit().putInt("room_filter", type).apply();
    }

    /**
     * Returns 0 if no filter was ever saved.
     */
    public int getSavedFilter() {
        return LiveApplication.getInstance().preferences.getInt("room_filter", 0);
    }

    /**
     * Both streamers are set whichever one is running, so the choice carries over to the next
     * start.
     */
    public void setAccompanyEnabled(boolean enabled) {
        videoRecorder.setAccompanyEnabled(enabled);
        audioRecorder.setAccompanyEnabled(enabled);
    }
}
