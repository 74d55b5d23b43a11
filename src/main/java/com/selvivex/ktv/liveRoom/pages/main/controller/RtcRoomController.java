/*
 * Turns the server's websocket events for a real-time mic room into LiveData that the UI observes,
 * and sends the local user's mic actions back as JSON messages. Incoming events arrive through
 * handleUnknownMessage. Most handlers drop any message older than the shared lastTimestamp before
 * posting to their LiveData. Going on mic runs through handleMicRequest, which posts micState 1
 * either at once or when a countdown finishes, while stopLinkMic posts 2. The streaming flag is
 * only set from outside through setStreaming, and the handlers that stop a link rely on it being
 * current.
 */
package com.selvivex.ktv.liveRoom.pages.main.controller;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.selvivex.ktv.liveRoom.models.LiveRoom;
import com.selvivex.ktv.liveRoom.models.RtcReqMicResult;
import com.selvivex.ktv.liveRoom.models.UserOnMic;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.ktv.websocket.Protocol;

import analytics.core.Analytics;

import java.util.List;

/**
 * Rtc房间
 */
public class RtcRoomController extends BaseRoomController {

    /**
     * Wall-clock time at which the pre-mic countdown ends, computed in handleMicRequest as the end
     * time minus half of the time that remained.
     */
    private MutableLiveData<Long> countdownTarget = new MutableLiveData<>();
    /**
     * Posted as 0 by joinRoom, 1 by handleMicRequest or the countdown's onFinish, 2 by stopLinkMic
     * and 3 by onPasswordSuccess.
     */
    private MutableLiveData<Integer> micState = new MutableLiveData<>();/*0初始,1上麦,2停麦,3密码正确*/
    private MutableLiveData<String> toastMessage = new MutableLiveData<>();
    private MutableLiveData<Protocol.MicProtocol.StreamEvents.StreamChange> streamChangeData = new MutableLiveData<>();
    private MutableLiveData<Protocol.MicProtocol.StreamEvents.HostChange> hostChangeData = new MutableLiveData<>();
    /**
     * Latest changed mute list: one value per seat, where 0 means not muted. Read by isMicSilenced
     * and isAllSilent.
     */
    private MutableLiveData<Protocol.MicProtocol.StreamEvents.SilentMic> silentMicData = new MutableLiveData<>();
    /**
     * The active flag (video rather than audio) each time it is set, so the stream is published
     * again in the chosen form.
     */
    private MutableLiveData<Boolean> micEnableData = new MutableLiveData<>();

    /**
     * Non-null only while waiting to go on mic. handleMicRequest, stopLinkMic and onCleared each
     * cancel it and reset it to null.
     */
    private CountDownTimer countDownTimer;

    /**
     * Server end time already converted to the local clock by toServerTime.
     */
    private long endTimestamp;
    /**
     * Seat index sent in the link-success and link-stop messages. It is set by handleMicRequest,
     * even while streaming, or by setMicIndex.
     */
    private int micIndex;
    private boolean streaming;//是否推流中

    public LiveData<Long> getCountdownTarget() {
        return countdownTarget;
    }//倒计时目标

    public LiveData<Integer> getMicState() {
        return micState;
    }

    public LiveData<String> getToastMessage() {
        return toastMessage;
    }

    public LiveData<Protocol.MicProtocol.StreamEvents.StreamChange> getStreamChangeData() {
        return streamChangeData;
    }

    public LiveData<Protocol.MicProtocol.StreamEvents.HostChange> getHostChangeData() {
        return hostChangeData;
    }

    public LiveData<Protocol.MicProtocol.StreamEvents.SilentMic> getSilentMicData() {
        return silentMicData;
    }

    public LiveData<Boolean> getMicEnableData() {
        return micEnableData;
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // postValue can be called off the main thread, and observers receive the value later
        // rather than during this call.
        micEnableData.postValue(active);
    }

    public int getMicIndex() {
        return micIndex;
    }

    public void setMicIndex(int index) {
        micIndex = index;
    }

    /**
     * Example with indexes [1,0,1]: a 0 is present, so type is false; seat 2 holds 1 and is muted,
     * seat 1 holds 0 and is not. With [2,2] there is no 0, so every seat that has a value counts
     * as muted even though no value equals 1.
     */
    public boolean isMicSilenced(int index) {
        if (index < 0) return false;
        Protocol.MicProtocol.StreamEvents.SilentMic current = silentMicData.getValue();
        if (current == null || CheckUtils.isEmpty(current.indexes)) return false;
        boolean type = true;//没有为0的项即全体静音
        for (Integer silent : current.indexes) {
            if (silent == 0) {
                type = false;
                break;
            }
        }
        Integer value = CheckUtils.getOrNull(current.indexes, index);
        return value != null && (type || 1 == value);//全体静音，或目标位为1才是静音
    }

    /**
     * True only for a non-empty list with no 0: [1,1] gives true, while [1,0], an empty list or no
     * data give false.
     */
    public boolean isAllSilent() {
        Protocol.MicProtocol.StreamEvents.SilentMic current = silentMicData.getValue();
        if (current == null || CheckUtils.isEmpty(current.indexes)) return false;
        for (Integer index : current.indexes) {
            if (index == 0) return false;//只要出现没有静音的一项，即不是全体静音
        }
        return true;
    }

    /**
     * Looks the seat up in the most recently posted stream list. It returns null for a negative
     * index or when no list has arrived.
     */
    public Protocol.MicProtocol.StreamEvents.StreamTrackInfo getStreamUser(int index) {
        if (index < 0) return null;
        Protocol.MicProtocol.StreamEvents.StreamChange current = streamChangeData.getValue();
        if (current == null || CheckUtils.isEmpty(current.streams)) return null;
        return CheckUtils.getOrNull(current.streams, index);
    }

    /**
     * A seat counts as occupied only when both the user id and the stream type are positive.
     */
    public boolean isValidUser(Protocol.MicProtocol.StreamEvents.StreamTrackInfo user) {
        return user != null && user.userid > 0 && user.streamType > 0;
    }

    @Override
    public void onCleared() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // While streaming, the host-off and link-stop messages go out first. The base cleanup is
        // then handed to RxUtils.timerAndRun with 500, so it is not run in line.
        if (isStreaming()) {//推流中才特别处理，其它情况走基类
            sendHostStatus(0);//推流中退出房间
            sendLinkMicStop();
            RxUtils.timerAndRun(500, () -> clearBase());
        } else {
            super.onCleared();
        }
    }

    /**
     * Gives the delayed callback a route to the base cleanup without calling this override again,
     * which would resend both stop messages.
     */
    private void clearBase() {
        super.onCleared();
    }

    @Override
    public void joinRoom(LiveRoom room) {
        super.joinRoom(room);
        // A new room always starts from mic state 0.
        micState.postValue(0);
    }

    @Override
    public void reconnect() {
        super.reconnect();
    }

    /*收到可上麦状态*/
    public void handleMicRequest(int index, RtcReqMicResult micResult) {
        if (micResult == null) return;
        // Mic grants for other users are ignored before any state changes.
        if (!UserSessionManager.isMySelf(micResult.getUserid())) {
            log("收到上麦消息，但不是自己，不处理");
            return;
        }
        micIndex = index;
        if (isStreaming()) {
            log("已经开始推流，所以不再进行相关操作");
            return;
        }
        if (countDownTimer != null) {
            log("之前收到过上麦消息，目前正在上麦前的倒计时中，取消倒计时，以新的上麦消息为准");
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Example: if the converted end time is 10000 ms ahead, millisInFuture is 10000, the timer
        // runs 5000 ms and countdownTarget is now plus 5000. An end time already past goes
        // straight to state 1.
        endTimestamp = toServerTime(micResult.getEndtimestamp());
        long millisInFuture = endTimestamp - System.currentTimeMillis();
        if (millisInFuture <= 0) {
            log("立即上麦");
            micState.postValue(1);//直接上麦
        } else {
            log("开启上麦倒计时");
            countdownTarget.postValue(endTimestamp - millisInFuture / 2);//倒计时只走剩余时间的一半
            countDownTimer = startCountDownTimer(millisInFuture / 2);
        }
    }

    /**
     * The 50 ms tick interval does nothing, because onTick is empty; only onFinish matters,
     * posting state 1. The returned timer is already started.
     */
    private CountDownTimer startCountDownTimer(long millisInFuture) {//上麦前的倒计时
        CountDownTimer timer = new CountDownTimer(millisInFuture, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                micState.postValue(1);//上麦
            }
        };
        return timer.start();
    }

    public boolean isStreaming() {
        return streaming;
    }

    /**
     * The only writer of the streaming flag, which onCleared, handleMicRequest, handleForbidRoom
     * and handleKickOut all read.
     */
    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    /*debug*/
    private static void log(String msg) {
        Log.i("RtcRoomController", msg);
    }

    @Override
    protected void handleUnknownMessage(String event, Protocol.BaseMessage message) {
        // Dispatches by event name, and any event not listed is ignored. Each cast assumes the
        // message object matches its event name.
        switch (event) {
            case "forbidroom":
                handleForbidRoom((Protocol.MicProtocol.ForbidRoom) message);
                break;
            case "kickoutroom":
                handleKickOut((Protocol.KickOut) message);
                break;
            case "streamchange":
                handleStreamChange((Protocol.MicProtocol.StreamEvents.StreamChange) message);
                break;
            case "hostchange":
                handleHostChange((Protocol.MicProtocol.StreamEvents.HostChange) message);
                break;
            case "silentmic":
                handleSilentMic((Protocol.MicProtocol.StreamEvents.SilentMic) message);
                break;
            case "room_type_changed":
                handleRoomTypeChanged((Protocol.MicProtocol.RoomTypeChanged) message);
                break;
            case "stoplinkmic":
                handleStopLinkMic((Protocol.MicProtocol.StreamEvents.StopLinkMic) message);
                break;
        }
    }

    @Override
    protected void onPasswordSuccess(Protocol.MicProtocol.SuccessPasswd message) {
        super.onPasswordSuccess(message);
        micState.postValue(3);
    }

    private void handleStopLinkMic(Protocol.MicProtocol.StreamEvents.StopLinkMic linkMic) {
        // The timestamp advances even when the message targets another user, so older messages for
        // this user are then dropped.
        if (linkMic.timestamp < lastTimestamp) return;
        lastTimestamp = linkMic.timestamp;
        if (!UserSessionManager.isMySelf(linkMic.userId)) {
            log("收到踢下麦消息，但不是自己，不处理");
            return;
        }
        stopLinkMic();
        if (!TextUtils.isEmpty(linkMic.msg)) {
            ToastUtils.showShort(linkMic.msg);
        }
    }

    /**
     * Unlike the other handlers, lastTimestamp only advances when the message is for this room.
     * The message is then forwarded to micRequestSubject.
     */
    private void handleRoomTypeChanged(Protocol.MicProtocol.RoomTypeChanged message) {
        if (message.timestamp < lastTimestamp) return;
        if (message.roomid != roomId) {
            log("TypeChange不是本房间的");
            return;
        }
        lastTimestamp = message.timestamp;
        micRequestSubject.onNext(message);//房间模式切换
    }

    //静音列表不变时不重复下发
    private List<Integer> lastSilentList;

    private void handleSilentMic(Protocol.MicProtocol.StreamEvents.SilentMic message) {
        if (message.timestamp < lastTimestamp) return;
        lastTimestamp = message.timestamp;
        // A null list is skipped, but the timestamp has already advanced. Lists are compared
        // element by element with equals.
        if (message.indexes == null || message.indexes.equals(lastSilentList)) return;
        silentMicData.postValue(message);
        lastSilentList = message.indexes;
    }

    private void handleHostChange(Protocol.MicProtocol.StreamEvents.HostChange message) {
        if (message.timestamp < lastTimestamp) return;
        lastTimestamp = message.timestamp;
        hostChangeData.postValue(message);
    }

    /**
     * Updated on every accepted message, even when nothing is posted.
     */
    private Protocol.MicProtocol.StreamEvents.StreamChange lastStreamChange;

    private void handleStreamChange(Protocol.MicProtocol.StreamEvents.StreamChange message) {
        if (message.timestamp < lastTimestamp) return;
        lastTimestamp = message.timestamp;
        if (!isSameStream(lastStreamChange, message)) {
            streamChangeData.postValue(message);
        }
        lastStreamChange = message;
    }

    /**
     * Null or empty lists on either side count as different, so an empty stream list is posted
     * again every time it arrives.
     */
    private boolean isSameStream(Protocol.MicProtocol.StreamEvents.StreamChange last, Protocol.MicProtocol.StreamEvents.StreamChange current) {
        if (last == null || current == null || CheckUtils.isEmpty(last.streams)
                || CheckUtils.isEmpty(current.streams)) return false;
        return last.streams.equals(current.streams);
    }

    /**
     * Room bans are not filtered by user: a streaming client stops its link, and every client
     * posts the message text.
     */
    private void handleForbidRoom(Protocol.MicProtocol.ForbidRoom message) {
        if (message.timestamp < lastTimestamp) return;
        lastTimestamp = message.timestamp;
        if (isStreaming()) {
            stopLinkMic();
        }
        toastMessage.postValue(message.msg);
    }

    /**
     * Only the kicked user reacts, posting the message to the base class's lockError.
     */
    private void handleKickOut(Protocol.KickOut message) {
        if (message.timestamp < lastTimestamp) return;
        lastTimestamp = message.timestamp;
        if (!UserSessionManager.isMySelf(message.userId)) {
            log("收到踢出房间消息，但不是自己，不处理");
            return;
        }
        if (isStreaming()) {
            stopLinkMic();//推流中，停止推流
        }
        lockError.postValue(message.msg);
    }

    /**
     * Only cancels any pending countdown and posts state 2. It sends nothing to the server and
     * does not clear the streaming flag.
     */
    public void stopLinkMic() {
        log("立即停止连麦");
        if (countDownTimer != null) {
            log("目前处于上麦的倒计时中，取消它");
            countDownTimer.cancel();
            countDownTimer = null;
        }
        log("准备结束七牛推流");
        micState.postValue(2);
    }

    public void sendHostStatus(int status) {
        // Every sender returns silently when the socket is disconnected, so the message is neither
        // sent nor queued.
        if (!webSocketClient.isConnected()) return;
        webSocketClient.sendMessage(buildHostMessage(status));
    }

    public void sendSilentMic(int status, int index) {
        // The analytics event is logged before the connection check, so it is counted even when
        // the message is not sent. Any status other than 1 logs the cancel event.
        if (status == 1) {
            Analytics.logEvent("Linkspace_silentmic", 1.0);
        } else {
            Analytics.logEvent("Linkspace_cancle_silentmic", 1.0);
        }
        if (!webSocketClient.isConnected()) return;
        webSocketClient.sendMessage(buildSilentMessage(status, index));
    }

    public void sendAllSilent(int status) {
        if (status == 1) {
            Analytics.logEvent("Linkspace_allsilent", 1.0);
        } else {
            Analytics.logEvent("Linkspace_cancle_allsilent", 1.0);
        }
        if (!webSocketClient.isConnected()) return;
        // Status applies to every seat at once, with no index sent.
        webSocketClient.sendMessage(buildAllSilentMessage(status));
    }

    public void sendStopLinkMicAdmin(int userId) {/**
     * @apiNote 管理员踢人
     */
        if (!webSocketClient.isConnected()) return;
        // Sends the id of the user an admin removes from mic, not the local user's own id.
        webSocketClient.sendMessage(buildStopLinkMicAdminMessage(userId));
    }

    public void sendLinkMicStop() {
        if (!webSocketClient.isConnected()) return;
        webSocketClient.sendMessage(buildLinkMicStopMessage());
    }

    public void sendLinkMicSuccess() {
        if (!webSocketClient.isConnected()) return;
        webSocketClient.sendMessage(buildLinkMicSuccessMessage());
    }

    /**
     * Stream type 2 is reported when active, otherwise 1, together with the current micIndex.
     */
    private String buildLinkMicSuccessMessage() {
        JsonObject json = new JsonObject();
        addUserFields(json);
        json.addProperty("action", "c_linkmic_success");
        json.addProperty("streamtype", isActive() ? 2 : 1);
        json.addProperty("index", micIndex);
        return json.toString();
    }

    /**
     * Like the other builders, it adds the user fields first, then the action name and its own
     * fields.
     */
    private String buildHostMessage(int status) {
        JsonObject json = new JsonObject();
        addUserFields(json);
        json.addProperty("action", "c_host");
        json.addProperty("status", status);
        return json.toString();
    }

    private String buildLinkMicStopMessage() {
        JsonObject json = new JsonObject();
        addUserFields(json);
        json.addProperty("action", "c_linkmic_stop");
        json.addProperty("index", micIndex);
        return json.toString();
    }

    private String buildSilentMessage(int status, int dest) {
        JsonObject json = new JsonObject();
        addUserFields(json);
        json.addProperty("action", "c_silent");
        json.addProperty("index", dest);
        json.addProperty("status", status);
        return json.toString();
    }

    private String buildAllSilentMessage(int status) {
        JsonObject json = new JsonObject();
        addUserFields(json);
        json.addProperty("action", "c_allsilent");
        json.addProperty("status", status);
        return json.toString();
    }

    private String buildStopLinkMicAdminMessage(int userId) {/**
     * @apiNote 管理员踢人
     */
        JsonObject json = new JsonObject();
        addUserFields(json);
        json.addProperty("action", "c_stoplinkmic_admin");
        json.addProperty("userid", userId);
        return json.toString();
    }

    /**
     * One instance is reused, so each call to getMicUser overwrites the object a previous caller
     * may still hold.
     */
    private UserOnMic hostMicUser = new UserOnMic();

    @Override
    public UserOnMic getMicUser() {
        // Takes the first stream entry for which hasStreamType is true. It falls back to the base
        // result when no stream list has arrived or when no entry qualifies.
        Protocol.MicProtocol.StreamEvents.StreamChange change = getStreamChangeData().getValue();
        if (change == null || change.streams == null) {
            return super.getMicUser();
        }
        Protocol.MicProtocol.StreamEvents.StreamTrackInfo master = null;
        for (Protocol.MicProtocol.StreamEvents.StreamTrackInfo next : change.streams) {
            if (next.hasStreamType()) {
                master = next;
                break;
            }
        }
        if (master != null) {
            hostMicUser.userid = master.userid;
            hostMicUser.headphoto = master.headphoto;
            hostMicUser.nickname = master.nickname;
            hostMicUser.userlevel = master.userlevel;
            hostMicUser.medalinfo = master.medalinfo;
            hostMicUser.setRole(master.getRole());
            // pushVideo follows the entry's screen-share flag.
            hostMicUser.pushVideo = master.isScreenShare();
            return hostMicUser;
        } else {
            return super.getMicUser();
        }
    }
}
