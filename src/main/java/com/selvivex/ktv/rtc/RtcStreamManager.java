/*
 * Wraps a QN RTC engine for one activity: joinRoom creates the engine lazily from the static video
 * settings, publish sends local tracks, and leaveRoom tears everything down. Engine callbacks
 * become messages on the supplied Handler: 600 and 601 for connecting and connected, 602 with a
 * uid in arg1 when a video track arrives, 603 with a user id string when a remote user
 * unpublishes, 604 after local publishing, and 700 to 702 for errors. Audio and video tracks are
 * kept in two SparseArrays keyed by the user id parsed as an int, for getVideoTrack and
 * getAudioTrack.
 */
package com.selvivex.ktv.rtc;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.QNVideoFormat;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.selvivex.ktv.models.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

public class RtcStreamManager implements QNRTCEngineEventListener {

    private QNRTCEngine engine;

    /**
     * The activity supplies the application context for the engine, and the handler receives every
     * event this class reports.
     */
    Activity activity;

    Handler handler;

    /**
     * These static values are shared by all instances and are read only in createEngine, so a
     * change affects the next engine created.
     */
    public static int videoFrameRate = 20;
    public static int videoWidth = 640;
    public static int videoHeight = 480;

    public static int videoBitrate = 400000;

    private boolean published;

    /**
     * Keyed by the integer form of a user id; each array is created when its first track arrives
     * and stays null before that.
     */
    private SparseArray<QNTrackInfo> videoTracks, audioTracks;

    private QNTrackInfo audioTrackInfo;
    private QNTrackInfo cameraTrackInfo;

    /**
     * Tracks last passed to publishTracks; unpublish reuses this same list.
     */
    private List<QNTrackInfo> trackInfoList;

    public RtcStreamManager(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Encoding and preview use the same width, height and frame rate with the front camera, and
     * this object is registered as the engine's event listener.
     */
    protected void createEngine() {
        int width = videoWidth;
        int height = videoHeight;
        int fps = videoFrameRate;
        int bitrate = videoBitrate;
        QNVideoFormat format = new QNVideoFormat(width, height, fps);
        QNRTCSetting setting = new QNRTCSetting();
        setting.setCameraID(QNRTCSetting.CAMERA_FACING_ID.FRONT).setVideoBitrate(bitrate)
                .setVideoEncodeFormat(format)
                .setVideoPreviewFormat(format);

        engine = QNRTCEngine.createEngine(activity.getApplicationContext(), setting, this);
    }

    /**
     * Creates the engine on first use or after leaveRoom. The token is sent only while the room is
     * IDLE, so repeated calls while connecting or connected are ignored.
     */
    public void joinRoom(String token) {
        if (engine == null) {
            createEngine();
        }
        if (engine.getRoomState() == QNRoomState.IDLE) {
            engine.joinRoom(token);
        }
    }

    /**
     * Does nothing if the track, the view or the engine is null.
     */
    public void attachRenderWindow(QNTrackInfo QNTrackInfo, QNSurfaceView QNSurfaceView) {
        if (QNTrackInfo != null && QNSurfaceView != null && engine != null) {
            logDebug("addRenderWindow  trackId == " + QNTrackInfo.getTrackId() + "  sufaceView == " + QNSurfaceView);
            engine.setRenderWindow(QNTrackInfo, QNSurfaceView);
        }
    }

    /**
     * Unpublishes first, then leaves the room, destroys the engine and drops it, so the next
     * joinRoom builds a new one.
     */
    public void leaveRoom() {
        unpublish();
        if (engine != null) {
            engine.leaveRoom();
            engine.destroy();
            engine = null;
        }
    }

    /**
     * Needs an engine, so joinRoom must come first. It always publishes a master audio track and,
     * when publishVideo is true, a master camera track tagged camera; published becomes true only
     * later, in onLocalPublished.
     */
    public void publish(boolean publishVideo) {
        if (trackInfoList == null) {
            trackInfoList = new ArrayList<>();
        }
        trackInfoList.clear();
        audioTrackInfo = engine.createTrackInfoBuilder()
                .setSourceType(QNSourceType.AUDIO).setMaster(true).create();
        trackInfoList.add(audioTrackInfo);
        if (publishVideo) {
            cameraTrackInfo = engine.createTrackInfoBuilder()
                    .setSourceType(QNSourceType.VIDEO_CAMERA).setMaster(true).setTag("camera").create();
            trackInfoList.add(cameraTrackInfo);
        }
        engine.publishTracks(trackInfoList);
    }

    public boolean isPublished() {
        return published;
    }

    /**
     * Does nothing until publish has run, and clears published at once without waiting for a
     * callback.
     */
    public void unpublish() {
        if (engine != null && trackInfoList != null) {
            engine.unPublishTracks(trackInfoList);
            published = false;
        }
    }

    public void switchCamera() {
        if (engine != null) {
            engine.switchCamera(null);
        }
    }

    /**
     * Returns null until a track for that uid has been recorded.
     */
    public QNTrackInfo getVideoTrack(int uid) {
        if (videoTracks == null) {
            return null;
        }
        return videoTracks.get(uid);
    }

    public QNTrackInfo getAudioTrack(int uid) {
        if (audioTracks == null) {
            return null;
        }
        return audioTracks.get(uid);
    }

    @Override
    public void onKickedOut(String userId) {
        logDebug("onKickedOut : userid == " + userId);
    }

    @Override
    public void onSubscribed(String s, List<QNTrackInfo> list) {
        logDebug("onSubscribed:remoteUserId = " + s);
    }

    @Override
    public void onStatisticsUpdated(QNStatisticsReport qnStatisticsReport) {
        // Only reports whose userId is null are logged; bitrates are divided by 1000 for display,
        // so 400000 shows as 400.
        if (qnStatisticsReport.userId == null) {
            if (QNTrackKind.AUDIO.equals(qnStatisticsReport.trackKind)) {
                logDebug("音频码率:" + (qnStatisticsReport.audioBitrate / 1000) + "kbps \n" +
                    "音频丢包率:" + qnStatisticsReport.audioPacketLostRate);
            } else if (QNTrackKind.VIDEO.equals(qnStatisticsReport.trackKind)) {
                logDebug("视频码率:" + (qnStatisticsReport.videoBitrate / 1000) + "kbps \n" +
                                "视频丢包率:" + qnStatisticsReport.videoPacketLostRate + " \n" +
                                "视频的宽:" + qnStatisticsReport.width + " \n" +
                                "视频的高:" + qnStatisticsReport.height + " \n" +
                                "视频的帧率:" + qnStatisticsReport.frameRate
                );
            }
        }
    }

    @Override
    public void onAudioRouteChanged(QNAudioDevice qnAudioDevice) {
        logDebug("onAudioRouteChanged: " + qnAudioDevice.name());
    }

    /**
     * Sends one handler message per error, with the code in arg1 and the text in obj: the seven
     * listed codes give what 700, 20500 gives 701, and any other code gives 702.
     */
    @Override
    public void onError(int code, String message) {
        Message msg = new Message();
        msg.arg1 = code;
        msg.obj = message;
        switch (code) {
            case 10001:
            case 10002:
            case 20111:
            case 10004:
            case 20100:
            case 20103:
            case 20110:
                msg.what = 700;
                logDebug("roomToken 错误，请重新加入房间");
                break;
            case 20500:
                msg.what = 701;
                logDebug("发布失败，请重新加入房间发布");
                break;
            default:
                logDebug("errorCode:" + code + " description:" + message);
                msg.what = 702;
                break;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onRoomStateChanged(QNRoomState qnRoomState) {
        Log.i("RtcStream","onRoomStateChanged:" + qnRoomState.name());
        // Only CONNECTING (600) and CONNECTED (601) reach the handler; the reconnect states are
        // only logged, and any other state appears only in the Log.i above.
        switch (qnRoomState) {
            case RECONNECTED:
                logDebug("RECONNECTED");
                break;
            case RECONNECTING:
                logDebug("RECONNECTING");
                break;
            case CONNECTING:
                logDebug("CONNECTING");
                handler.sendEmptyMessage(600);
                break;
            case CONNECTED:
                logDebug("CONNECTED");
                handler.sendEmptyMessage(601);
                break;
        }
    }

    public void logDebug(String message) {
        Log.d("RtcStream", message);
    }

    @Override
    public void onCreateMergeJobSuccess(String s) {

    }

    @Override
    public void onRemoteUserJoined(String s, String s2) {
        logDebug("onRemoteUserJoined:remoteUserId = " + s + " ,userData = " + s2);
    }

    @Override
    public void onRemoteUserLeft(String s) {
        logDebug("onRemoteUserLeft:remoteUserId = " + s);
    }

    /**
     * Enables statistics, marks the manager published and sends 604. It then records the local
     * tracks under the current user's id, so getVideoTrack and getAudioTrack also work for the
     * local user, and a 602 follows if video was published.
     */
    @Override
    public void onLocalPublished(List<QNTrackInfo> list) {
        logDebug("onLocalPublished");
        engine.enableStatistics();
        published = true;
        Message.obtain(handler, 604).sendToTarget();
        handleRemoteTracks(String.valueOf(UserSessionManager.getCurrentUser().userId), list);
    }

    @Override
    public void onRemotePublished(String s, List<QNTrackInfo> list) {
        logDebug("onRemotePublished:remoteUserId = " + s);
        handleRemoteTracks(s, list);
    }

    /**
     * Removes both the video and the audio track for the user whatever the list holds, then sends
     * 603 with the user id string as obj. The id must parse as an int, or Integer.parseInt throws
     * NumberFormatException.
     */
    @Override
    public void onRemoteUnpublished(String s, List<QNTrackInfo> list) {
        logDebug("onRemoteUnpublished:remoteUserId = " + s);
        if (videoTracks != null) {
            videoTracks.remove(Integer.parseInt(s));
        }
        if (audioTracks != null) {
            audioTracks.remove(Integer.parseInt(s));
        }
        Message.obtain(handler, 603, s).sendToTarget();
    }

    @Override
    public void onRemoteUserMuted(String s, List<QNTrackInfo> list) {
        logDebug("onRemoteUserMuted:remoteUserId = " + s + " list = " + list);
    }

    /**
     * Each audio track is stored as it is met, and only the last video track in the list is kept,
     * so each user has at most one track of each kind and later ones replace earlier ones.
     * Example: user "42" with [audio, video] stores both under 42 and sends 602 with arg1 42; an
     * audio-only list sends nothing.
     */
    private void handleRemoteTracks(String userId, List<QNTrackInfo> tracks) {
        if (tracks != null) {
            QNTrackInfo qnTrackInfo = null;
            for (QNTrackInfo track : tracks) {
                if (track.isVideo()) {
                    qnTrackInfo = track;
                } else if (track.isAudio()) {
                    if (audioTracks == null) {
                        audioTracks = new SparseArray<>();
                    }
                    audioTracks.put(Integer.parseInt(userId), track);
                }
            }
            if (qnTrackInfo != null) {
                if (videoTracks == null) {
                    videoTracks = new SparseArray<>();
                }
                videoTracks.put(Integer.parseInt(userId), qnTrackInfo);
                Message msg = new Message();
                msg.what = 602;
                msg.arg1 = Integer.parseInt(userId);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Mutes the engine's local audio and mirrors the state on the published audio track info; does
     * nothing without an engine.
     */
    public void setMicMuted(boolean isMuted) {
        if (engine != null) {
            engine.muteLocalAudio(isMuted);
            if (audioTrackInfo != null) {
                audioTrackInfo.setMuted(isMuted);
            }
        }
    }
}
