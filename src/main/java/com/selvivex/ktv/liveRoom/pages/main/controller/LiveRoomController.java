/*
 * Runs the mic (singing turn) side of a live room: it turns server socket events into LiveData for
 * the UI and sends mic-control commands back over the socket. Incoming events go through
 * handleUnknownMessage to one handler per event. Each handler drops messages older than
 * lastTimestamp and then moves that timestamp forward. Ready-to-sing and ready-to-stop events set
 * absolute deadlines and start upMicTimer or downMicTimer, whose finish posts to micStatus. The
 * pushing flag, set from outside through setSocketReconnect, decides which of these events act.
 * song holds the track for the coming turn and is read back through getSongFile.
 */
package com.selvivex.ktv.liveRoom.pages.main.controller;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.gson.JsonObject;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.FollowChangedEvent;
import com.selvivex.ktv.liveRoom.RoomUserHelper;
import com.selvivex.ktv.liveRoom.models.LiveRoom;
import com.selvivex.ktv.liveRoom.models.UserOnMic;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.Song;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.ktv.websocket.Protocol;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class LiveRoomController extends BaseRoomController{
    /**
     * Filled from ready-to-sing or on-mic messages; enterRoom resets its id to the CLEAR song's
     * id, and getSongFile returns null while song.isClear() holds.
     */
    private Song song = new Song();
    /**
     * Carries the absolute, server-adjusted deadline of the up-mic countdown, not the remaining
     * milliseconds; it is posted only when a countdown starts.
     */
    private MutableLiveData<Long> countdownData = new MutableLiveData<>();
    //1 上麦，2 下麦，0 无需操作
    private MutableLiveData<Integer> micStatus = new MutableLiveData<>();
    /**
     * Receives sortCount from each current s_micsort event.
     */
    private MutableLiveData<Integer> micSort = new MutableLiveData<>();
    private MutableLiveData<Boolean> micEnabled = new MutableLiveData<>();
    private MutableLiveData<String> kickOutMessage = new MutableLiveData<>();
    private MutableLiveData<String> forbidMessage = new MutableLiveData<>();
    private MutableLiveData<UserOnMic> currentMic = new MutableLiveData<>();
    /**
     * Written only through setSocketReconnect. It decides whether ready messages act and whether
     * stopMicConnection tells the server or posts 2 to micStatus.
     */
    private boolean pushing;
    /**
     * Absolute deadlines taken from the latest ready-to-sing and ready-to-stop messages. The two
     * are compared so that the opposite countdown, when its deadline is not earlier, is cancelled.
     */
    private long upMicTime;
    private long downMicTime;

    /**
     * Assigned when a countdown starts and nulled wherever it is cancelled; onFinish leaves the
     * reference in place.
     */
    private CountDownTimer upMicTimer;
    private CountDownTimer downMicTimer;

    /**
     * Kept so that each new fetchUserInfo call can dispose of the request before it.
     */
    private ApiErrorHandlingObserver<SimpleUserInfo> userInfoRequest;

    public LiveData<Long> getCountdownData() {
        return countdownData;
    }

    public LiveData<Integer> getMicStatus() {
        return micStatus;
    }

    public LiveData<Boolean> getMicEnabled() {
        return micEnabled;
    }

    public LiveData<String> getKickOutMessage() {
        return kickOutMessage;
    }

    public LiveData<String> getForbidMessage() {
        return forbidMessage;
    }

    public LiveData<UserOnMic> getCurrentMic() {
        return currentMic;
    }

    @Override
    public void enterRoom(int roomId) {
        super.enterRoom(roomId);

        song.setSongId(Song.CLEAR.getSongid());
    }

    @Override
    public void onCleared() {
        // Tells the server the mic stops while streaming, then cancels both countdowns so that no
        // micStatus post fires after the controller is cleared.
        if (isPushing()){
            sendStopMic();
        }
        if (upMicTimer != null){
            upMicTimer.cancel();
            upMicTimer = null;
        }
        if (downMicTimer != null){
            downMicTimer.cancel();
            downMicTimer = null;
        }

        super.onCleared();
    }

    @Override
    public void joinRoom(LiveRoom room) {
        super.joinRoom(room);
        //进房间默认排麦是开启的
        micEnabled.setValue(true);
        // An empty placeholder, so that getMicUser returns an object until the first s_onmic event
        // replaces it.
        currentMic.setValue(new UserOnMic());
    }

    @Override
    public boolean isSpecialMode() {
        // A null value, as before joinRoom, counts as false; after that it follows the latest ban
        // or recover event.
        return micEnabled.getValue() == null ? false : micEnabled.getValue();
    }

    public void sendPushSuccess(){
        // isActive() sets the isvideo field, sent as "1" or "0".
        webSocketClient.sendMessage(buildPushSuccessMessage(isActive()));
    }

    public void sendStopMic(){
        // Like the other senders, this drops the command without notice when the socket is not
        // connected.
        if (webSocketClient.isConnected())
        webSocketClient.sendMessage(buildStopMicMessage());
    }

    public void sendBanMic(){
        if (!webSocketClient.isConnected())
            return;
        webSocketClient.sendMessage(buildBanMicMessage());
    }

    public void sendRecoverMic(){
        if (!webSocketClient.isConnected())
            return;
        webSocketClient.sendMessage(buildRecoverMicMessage());
    }

    public void sendKickOffMic(int uId){
        if (!webSocketClient.isConnected())
            return;
        webSocketClient.sendMessage(buildKickOffMicMessage(uId));
    }

    public boolean isPushing() {
        return pushing;
    }

    public void setSocketReconnect(boolean pushing) {
        this.pushing = pushing;
    }

    public void stopMicConnection(){
        log("立即停止连麦");

        // Both countdowns are cancelled first, so that a pending timer cannot later post 1 or 2
        // and undo the manual stop.
        if (upMicTimer != null){
            log("目前处于上麦的倒计时中，取消它");
            upMicTimer.cancel();
            upMicTimer = null;
        }

        if (downMicTimer != null){
            log("目前处于下麦的倒计时中，取消它，因为要手动立即下麦");
            downMicTimer.cancel();
            downMicTimer = null;
        }

        // Not streaming yet, so only the server needs telling; while streaming, 2 is posted so
        // that the observer ends the stream.
        if (!isPushing()){
            log("目前还没开始推流，告知服务器已经结束推流");
            sendStopMic();
        } else {
            log("准备结束七牛推流");
            micStatus.postValue(2);
        }
    }

    @Override
    public UserOnMic getMicUser() {
        return currentMic.getValue();
    }

    public int getRoomDuration(){
        return getCurrentRoom().getDuration();
    }

    public File getSongFile() {
        // Returns null for a cleared song, a song with no file path, or a path whose file does not
        // exist.
        if (song.isClear()){
            return null;
        }
        String path = song.getMusicFilePath();
        if (path == null){
            return null;
        }
        File file = new File(path);
        if (!file.exists()){
            return null;
        }
        return file;
    }

    @Override
    protected void handleUnknownMessage(String event, Protocol.BaseMessage message) {
        // Any event name not listed here is ignored. "kickoutroom" goes to onPasswordSuccess.
        switch (event) {
            case "readysingmic":
                onReadySingMic((Protocol.MicProtocol.MicEvents.ReadySingMic) message);
                break;
            case "readystopmic":
                onReadyStopMic((Protocol.MicProtocol.MicEvents.ReadyStopMic) message);
                break;
            case "s_micsort":
                onMicSort((Protocol.MicProtocol.MicEvents.MicSort) message);
                break;
            case "s_onmic":
                onMicSong((Protocol.MicProtocol.MicEvents.OnMicSong) message);
                break;
            case "banmic":
                onBanMic((Protocol.MicProtocol.MicEvents.BanMic) message);
                break;
            case "recovermic":
                onRecoverMic((Protocol.MicProtocol.MicEvents.RecoverMic) message);
                break;
            case "kickoutmic":
                onKickOutMic((Protocol.MicProtocol.MicEvents.KickOutMic) message);
                break;
            case "forbidroom":
                onForbidRoom((Protocol.MicProtocol.ForbidRoom) message);
                break;
            case "kickoutroom":
                onPasswordSuccess((Protocol.KickOut) message);
                break;
            case "room_type_changed":
                onRoomTypeChanged((Protocol.MicProtocol.RoomTypeChanged) message);
                break;
        }
    }

    private void onRoomTypeChanged(Protocol.MicProtocol.RoomTypeChanged msg) {
        // The socket is dropped only for a current message about this room.
        if (msg.timestamp < lastTimestamp) {
            return;
        }

        if (msg.roomid != roomId) {
            log("TypeChange不是本房间的");
            return;
        }

        // Unlike the other handlers, the timestamp moves forward only after the room check passes.
        lastTimestamp = msg.timestamp;

        // Drops the socket, then forwards the message to micRequestSubject.
        webSocketClient.disconnect();
        micRequestSubject.onNext(msg);
    }

    private void onReadySingMic(Protocol.MicProtocol.MicEvents.ReadySingMic msg) {
        if (msg.timestamp < lastTimestamp) {
            log("收到上麦消息，但时间戳比当前时间戳小，所以不处理");
            return;
        }
        // Moved forward before the user check, so events for other users also make older events
        // for this user stale.
        lastTimestamp = msg.timestamp;

        if (!UserSessionManager.isMySelf(msg.userId)) {
            log("收到上麦消息，但不是自己，不处理");
            return;
        }

        upMicTime = toServerTime(msg.endTimestamp);

        // A new up deadline at or before the pending down deadline wins. For example, with down
        // due at T+5s and up due at T+3s, the down countdown is cancelled.
        if (downMicTimer != null && upMicTime <= downMicTime) {
            log("暂停之前的下麦倒计时，因为有新的上麦消息要求客户端在下麦之前上麦");
            downMicTimer.cancel();
            downMicTimer = null;
        }

        // While streaming, nothing further happens and song stays as it was.
        if (isPushing()) {
            log("已经开始推流，所以不再进行相关操作");
            return;
        }

        if (upMicTimer != null) {
            log("之前收到过上麦消息，目前正在上麦前的倒计时中，取消倒计时，以新的上麦消息为准");
            upMicTimer.cancel();
            upMicTimer = null;
        }

        // The song is loaded before the countdown, so getSongFile already returns the new track
        // when micStatus turns to 1.
        song.setSongId(msg.songId);
        song.setName(msg.songName);
        song.setZrc(msg.zrc);
        song.setMusic(msg.music);
        song.setExid(msg.exId);

        // The deadline comes from toServerTime and the remaining time is measured against the
        // device clock. With upMicTime = now+1500, a 1500 ms countdown starts and countdownData
        // gets upMicTime. A deadline at or before now posts 1 at once.
        long remain = upMicTime - System.currentTimeMillis();
        if (remain <= 0) {
            log("立即上麦");
            micStatus.postValue(1);
        } else {
            log("开启上麦倒计时");
            countdownData.postValue(upMicTime);

            startUpMicCountdown(remain);
        }
    }

    private void onReadyStopMic(Protocol.MicProtocol.MicEvents.ReadyStopMic msg) {
        if (msg.timestamp < lastTimestamp) {
            log("收到下麦消息，但时间戳比当前时间戳小，所以不处理");
            return;
        }

        lastTimestamp = msg.timestamp;

        if (!UserSessionManager.isMySelf(msg.userId)) {
            log("收到下麦消息，但不是自己，不处理");
            return;
        }

        downMicTime = toServerTime(msg.endTimestamp);

        // Mirror of the check in onReadySingMic: a down deadline at or before the pending up
        // deadline cancels the up countdown.
        if (upMicTimer != null && downMicTime <= upMicTime) {
            log("暂停之前的上麦倒计时，因为有新的下麦消息要求客户端在上麦之前下麦");
            upMicTimer.cancel();
            upMicTimer = null;
        }

        // When not streaming, the handler returns here, and an up countdown with a later deadline
        // keeps running.
        if (!isPushing()) {
            log("已经结束推流，所以不再调用相关操作");
            return;
        }

        if (downMicTimer != null) {
            log("之前收到过下麦消息，目前正在下麦之前的倒计时中，取消倒计时，以新的下麦消息为准");
            downMicTimer.cancel();
            downMicTimer = null;
        }

        // Same timing rule as for going on mic, but no countdown value is published.
        long remain = downMicTime - System.currentTimeMillis();
        if (remain <= 0) {
            log("立即下麦");
            micStatus.postValue(2);
        } else {
            log("开启下麦倒计时");
            startDownMicCountdown(remain);
        }
    }

    private void onMicSort(Protocol.MicProtocol.MicEvents.MicSort msg) {
        if (msg.timestamp < lastTimestamp) {
            return;
        }
        lastTimestamp = msg.timestamp;
        micSort.postValue(msg.sortCount);
    }

    private void onMicSong(Protocol.MicProtocol.MicEvents.OnMicSong msg){
        if (msg.timestamp < lastTimestamp) {
            return;
        }
        lastTimestamp = msg.timestamp;

        // Each event gets a fresh UserOnMic, built with copyMicUpdate, and its end time is
        // converted with toServerTime.
        UserOnMic mic = new UserOnMic();
        RoomUserHelper.copyMicUpdate(msg, mic);
        mic.endtimestamp = toServerTime(msg.endTimestamp);
        currentMic.postValue(mic);

        fetchUserInfo();

        int userId = UserSessionManager.getCurrentUser().getUserId();
        // Brings local state in line with the server. If streaming while someone else holds the
        // mic, 2 is posted and 0 follows 2000 ms later through a timer added to
        // compositeDisposable. If not streaming while this user holds the mic, active takes
        // pushVideo, the song loads and 1 is posted. Any other case posts 0.
        if (isPushing() && msg.userid != userId) {
            log("出错了！！！！，客户端在推流，但服务器显示不是本人在麦上");
            micStatus.postValue(2);

            compositeDisposable.add(RxUtils.timerAndRun(2000L, () -> resetMicStatus()));
        } else if (!isPushing() && msg.userid == userId) {
            log("出错了！！！！，客户端没有推流，但服务器显示是本人在麦上");

            active = mic.pushVideo;

            song.setSongId(msg.songId);
            song.setName(msg.songName);
            song.setZrc(msg.zrc);
            song.setMusic(msg.music);
            song.setExid(msg.exId);

            micStatus.postValue(1);
        } else {
            micStatus.postValue(0);
        }
    }

    private void resetMicStatus() throws Exception {
        micStatus.postValue(0);
    }

    private void onRecoverMic(Protocol.MicProtocol.MicEvents.RecoverMic msg) {
        if (msg.timestamp < lastTimestamp) {
            return;
        }
        lastTimestamp = msg.timestamp;
        log("房间恢复排麦");
        micEnabled.postValue(true);
    }

    private void onBanMic(Protocol.MicProtocol.MicEvents.BanMic msg) {
        if (msg.timestamp < lastTimestamp) {
            return;
        }
        lastTimestamp = msg.timestamp;
        log("房间禁制排麦");
        micEnabled.postValue(false);
    }

    /**
     * Acts only for the current user, and calls stopMicConnection whether or not streaming has
     * started.
     */
    private void onKickOutMic(Protocol.MicProtocol.MicEvents.KickOutMic msg) {
        if (msg.timestamp < lastTimestamp) {
            return;
        }
        lastTimestamp = msg.timestamp;

        if (!UserSessionManager.isMySelf(msg.userId)) {
            log("收到踢下麦消息，但不是自己，不处理");
            return;
        }

        stopMicConnection();
        kickOutMessage.postValue(msg.msg);
    }

    /**
     * Applies to every user in the room, with no user check; only a client that is streaming stops
     * its mic.
     */
    private void onForbidRoom(Protocol.MicProtocol.ForbidRoom msg) {
        if (msg.timestamp < lastTimestamp) {
            return;
        }
        lastTimestamp = msg.timestamp;

        if (isPushing()) {
            stopMicConnection();
        }

        forbidMessage.postValue(msg.msg);
    }

    /**
     * Handles "kickoutroom": for the current user it stops any stream and posts the message to
     * lockError.
     */
    private void onPasswordSuccess(Protocol.KickOut msg) {
        if (msg.timestamp < lastTimestamp) {
            return;
        }
        lastTimestamp = msg.timestamp;

        if (!UserSessionManager.isMySelf(msg.userId)) {
            log("收到踢出房间消息，但不是自己，不处理");
            return;
        }

        if (isPushing()) {
            stopMicConnection();
        }

        lockError.postValue(msg.msg);
    }

    private void fetchUserInfo(){
        // Any earlier request is disposed of first, so a slow reply cannot overwrite a newer one.
        if (userInfoRequest != null){
            userInfoRequest.dispose();
        }

        UserOnMic mic = currentMic.getValue();
        // No mic, or userid 0, means there is no one to look up. API errors are ignored, and
        // success posts a FollowChangedEvent.
        if (mic == null || mic.userid == 0)
            return;
        userInfoRequest = ApiServices.userInfoApi().getUserInfo(mic.userid)
                .compose(RxUtils.singleSchedulers())
                .subscribeWith(new ApiErrorHandlingObserver<SimpleUserInfo>() {
                    @Override
                    public void onApiError(ApiCommonError e) {
                    }

                    @Override
                    public void onSuccess(SimpleUserInfo user) {
                        handleUserInfo(user);
                    }
                });

        compositeDisposable.add(userInfoRequest);
    }

    private void handleUserInfo(SimpleUserInfo user) {
        EventBus.getDefault().post(new FollowChangedEvent(user.getUserId(), user.getIsFollowed()));
    }

    private void startUpMicCountdown(long remain) {
        // Ticks every 50 ms, but onTick does nothing; only onFinish acts, posting 1.
        // startDownMicCountdown does the same but posts 2.
        upMicTimer = new CountDownTimer(remain, 50) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                micStatus.postValue(1);
            }
        }.start();
    }

    private void startDownMicCountdown(long remain) {
        downMicTimer = new CountDownTimer(remain, 50) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                micStatus.postValue(2);
            }
        }.start();
    }

    private static void log(String msg) {
        Log.i("LiveRoomController", msg);
    }

    private String buildPushSuccessMessage(boolean isVideo) {
        // Each builder calls addUserFields first and then sets action, plus any extra field.
        JsonObject jsonObject = new JsonObject();
        addUserFields(jsonObject);
        jsonObject.addProperty("action", "c_pushsuc");
        jsonObject.addProperty("isvideo", isVideo ? "1" : "0");
        return jsonObject.toString();
    }
    private String buildStopMicMessage() {
        JsonObject jsonObject = new JsonObject();
        addUserFields(jsonObject);
        jsonObject.addProperty("action", "c_stopmic");
        return jsonObject.toString();
    }
    private String buildBanMicMessage() {
        JsonObject jsonObject = new JsonObject();
        addUserFields(jsonObject);
        jsonObject.addProperty("action", "c_banmic");
        return jsonObject.toString();
    }
    private String buildRecoverMicMessage() {
        JsonObject jsonObject = new JsonObject();
        addUserFields(jsonObject);
        jsonObject.addProperty("action", "c_recovermic");
        return jsonObject.toString();
    }
    private String buildKickOffMicMessage(int uId) {
        JsonObject jsonObject = new JsonObject();
        addUserFields(jsonObject);
        jsonObject.addProperty("action", "c_kickoutmic");
        jsonObject.addProperty("userid", uId);
        return jsonObject.toString();
    }
}
