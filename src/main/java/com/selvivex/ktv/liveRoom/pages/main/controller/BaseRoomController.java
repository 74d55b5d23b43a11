/*
 * Runs one live room's session as an Android ViewModel. enterRoom creates the socket manager and
 * the disposables. reconnect either fetches room info over REST or opens the socket, and joinRoom
 * links the two by storing the room and setting the socket URL. Incoming socket messages are
 * routed by type to handlers that drop anything older than the shared lastTimestamp and publish
 * results through LiveData fields, which are exposed as read-only getters. Outgoing actions are
 * JSON strings stamped with the current user and room id, sent only while connected; a 30-second
 * countdown and up to three delayed retries decide when the poor-network error is shown.
 */
package com.selvivex.ktv.liveRoom.pages.main.controller;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.os.CountDownTimer;
import android.text.TextUtils;

import analytics.core.Analytics;
import com.google.gson.JsonObject;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.imagepicker.model.ImageSelectEvent;
import com.selvivex.ktv.liveRoom.models.LiveRoom;
import com.selvivex.ktv.liveRoom.models.UserOnMic;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.ktv.websocket.Protocol;
import com.selvivex.ktv.websocket.WebSocketManager;
import com.selvivex.ktv.websocket.WebSocketMessageHandler;
import com.selvivex.sing.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

public class BaseRoomController extends ViewModel {
    protected MutableLiveData<Boolean> loading = new MutableLiveData<>();
    protected MutableLiveData<String> errorMessage = new MutableLiveData<>();
    protected MutableLiveData<String> lockError = new MutableLiveData<>();

    private MutableLiveData<Protocol.BaseMessage> chatMessage = new MutableLiveData<>();
    private MutableLiveData<Integer> onlineCount = new MutableLiveData<>();

    private MutableLiveData<Protocol.SmallGift> giftSmall = new MutableLiveData<>();
    private MutableLiveData<Protocol.GlobalGift> giftGlobal = new MutableLiveData<>();

    private MutableLiveData<Protocol.Driver> driver = new MutableLiveData<>();

    private MutableLiveData<LiveRoom.LevelInfo> levelInfo = new MutableLiveData<>();

    private MutableLiveData<Integer> levelChange = new MutableLiveData<>();

    private MutableLiveData<LiveRoom> room = new MutableLiveData<>();

    private MutableLiveData<String> bgImage = new MutableLiveData<>();
    private MutableLiveData<Integer> chargeCount = new MutableLiveData<>();

    private MutableLiveData<Protocol.MicProtocol.ErrPasswd> passwordError = new MutableLiveData<>();

    private MutableLiveData<Protocol.MicProtocol.ReqOnMic> micRequest = new MutableLiveData<>();

    private MutableLiveData<String> commonError = new MutableLiveData<>();

    /**
     * Read and written only through isActive and setActive in this class; nothing here acts on it.
     */
    boolean active = false;

    /**
     * Exposed through getRoomTypeChanges. As a PublishSubject it delivers only the items emitted
     * after a subscriber attaches.
     */
    protected PublishSubject<Protocol.MicProtocol.RoomTypeChanged> micRequestSubject = PublishSubject.create();

    protected CompositeDisposable compositeDisposable;

    protected WebSocketManager webSocketClient;

    /**
     * Background URLs from the first non-empty fetch, reused by loadBackgroundImages.
     */
    private String[] cachedBgImages;

    protected int roomId;

    /**
     * Timestamp of the newest accepted socket message. It is shared by every handler, so a message
     * of any type is dropped if it is older than the newest message of any other type.
     */
    protected long lastTimestamp;
    /**
     * Local-clock millis at which the current user's chat ban ends, converted by toServerTime. It
     * stays 0 until a ban for this user arrives.
     */
    private long mutedUntil;
    /**
     * Server timestamp and the local time at which it was recorded by setServerTime. Together they
     * map server times onto the local clock.
     */
    private long serverTimeOffsetBase;
    private long localTimeBase;
    /**
     * Number of delayed reconnects already scheduled after connect failures. It resets to 0 on a
     * successful connect or once three retries are used up.
     */
    private int retryCount;

    /**
     * Set true once joinRoom passes the lock check, and set false on any connect failure; it
     * decides whether reconnect opens the socket or reloads room info.
     */
    private boolean joined;

    /**
     * Run by joinRoom when the room is private and has no lock code, instead of connecting.
     */
    private Runnable lockPrompt;

    private CountDownTimer countdownTimer;

    private UserOnMic micUser = new UserOnMic();

    /**
     * Zero means enterRoom has not supplied a room id yet.
     */
    public boolean hasRoomId() {
        return roomId != 0;
    }

    public void setLockPrompt(Runnable runnable) {
        lockPrompt = runnable;
    }

    /**
     * This must be called before any other method that uses the socket or compositeDisposable,
     * onCleared included. The retry policy is set to (0, 0), and reconnects are scheduled by
     * onConnectFailure instead.
     */
    public void enterRoom(int roomId) {
        this.roomId = roomId;

        // Only the objects are created here. No request or connection starts until reconnect or
        // loadRoomInfo is called.
        this.compositeDisposable = new CompositeDisposable();
        this.webSocketClient = new WebSocketManager();

        this.webSocketClient.setRetryPolicy(0, 0);
        this.webSocketClient.setListener(createSocketListener());
    }

    @Override
    public void onCleared() {
        // The timer is cancelled first so its onFinish cannot post an error after the ViewModel is
        // gone. Clearing the disposables also drops any pending retry timers and REST calls.
        cancelCountdown();
        compositeDisposable.clear();
        if (webSocketClient.isConnected()) {
            webSocketClient.disconnect();
        }
    }

    public LiveData<LiveRoom> getRoom() {
        return room;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Protocol.BaseMessage> getChatMessage() {
        return chatMessage;
    }

    public LiveData<Integer> getOnlineCount() {
        return onlineCount;
    }

    public LiveData<String> getLockError() {
        return lockError;
    }

    public LiveData<Protocol.SmallGift> getGiftSmall() {
        return giftSmall;
    }

    public LiveData<Protocol.GlobalGift> getGiftGlobal() {
        return giftGlobal;
    }

    public LiveData<Protocol.Driver> getDriver() {
        return driver;
    }

    public LiveData<LiveRoom.LevelInfo> getLevelInfo() {
        return levelInfo;
    }

    public LiveData<Integer> getLevelChange() {
        return levelChange;
    }

    public LiveData<String> getBgImage() {
        return bgImage;
    }

    public Observable<Protocol.MicProtocol.RoomTypeChanged> getRoomTypeChanges() {
        // hide() returns a view that callers can observe but cannot emit into.
        return micRequestSubject.hide();
    }

    public LiveData<Protocol.MicProtocol.ErrPasswd> getPasswordError() {
        return passwordError;
    }

    public LiveData<Integer> getChargeCount() {
        return chargeCount;
    }
    public LiveData<Protocol.MicProtocol.ReqOnMic> getMicRequest() {
        return micRequest;
    }
    public LiveData<String> getCommonError() {
        return commonError;
    }

    public void sendChat(String msg, String replyUserId) {
        // Each send method drops its message silently when the socket is down; nothing is queued
        // or retried.
        if (!webSocketClient.isConnected()) {
            return;
        }
        String json = buildChatJson(msg, replyUserId);
        webSocketClient.sendMessage(json);
    }

    public void sendPrivateChat(String msg, String userId) {
        if (!webSocketClient.isConnected()) {
            return;
        }
        String json = buildPrivateChatJson(msg, userId);
        webSocketClient.sendMessage(json);
    }

    public void banUser(int userId) {
        if (!webSocketClient.isConnected()) {
            return;
        }

        String json = buildBanJson(userId);
        webSocketClient.sendMessage(json);
    }

    public void kickUser(int userId) {
        if (!webSocketClient.isConnected()) {
            return;
        }

        String json = buildKickJson(userId);
        webSocketClient.sendMessage(json);
    }

    public void changeRoom(int roomType, int personNum) {
        if (!webSocketClient.isConnected()) {
            return;
        }

        String json = buildRoomChangeJson(roomType, personNum);
        webSocketClient.sendMessage(json);
    }

    /**
     * @param userId 受邀请用户Id
     * @param micIndex 空置微位下标们从0开始， -1表示未知
     */
    public void inviteToMic(int userId, int micIndex) {
        // A negative micIndex leaves the field out of the JSON; see buildInviteJson.
        if (webSocketClient.isConnected()) {
            String json = buildInviteJson(userId, micIndex) ;
            webSocketClient.sendMessage(json);
        }
    }

    public boolean isJoined() {
        // Both checks are needed: joined can stay true while the socket has dropped, and the
        // socket can be up for a stale join.
        return joined && webSocketClient.isConnected();
    }

    public void reconnect() {
        // Without a join the call fetches room info first. The success path of that fetch calls
        // joinRoom, which comes back here with joined set to true.
        if (!joined) {
            loadRoomInfo();
            return;
        }
        // Clears the flag that handleErrPasswd sets, so an explicit reconnect is allowed again.
        setSocketReconnect(false);
        if (webSocketClient.isConnected()) {
            return;
        }

        // If the socket is not joined within 30 seconds, the countdown's onFinish cancels pending
        // work and shows the network error; onConnected and onConnectFailure cancel it sooner.
        startCountdown(30);
        webSocketClient.connect();
    }

    public int getRoomId() {
        return roomId;
    }

    public void setSocketReconnect(boolean disconnect) {
        // True is passed on a password error and false on each reconnect; the flag is handed
        // straight to the socket manager.
        webSocketClient.setNoReconnect(disconnect);
    }

    public LiveRoom getCurrentRoom() {
        return room.getValue();
    }

    public boolean isOwner() {
        // Requires a room already stored by joinRoom or refreshRoom, since getCurrentRoom returns
        // the LiveData value.
        return getCurrentRoom().isOwner();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * This returns true only while joined and before mutedUntil has passed on the local clock. A
     * mutedUntil of 0, meaning no ban has been received, counts as passed.
     */
    public boolean isMuted() {
        return isJoined() && System.currentTimeMillis() < mutedUntil;
    }

    public void joinRoom(LiveRoom room) {
        // setValue must run on the main thread; loadRoomInfo calls this from a main-thread
        // observer.
        this.room.setValue(room);

        // A private room with an empty lock code stops here. joined stays false and no socket URL
        // is set until the prompt leads to another join.
        if (room.isPrivated() && TextUtils.isEmpty(room.getLockcode())) {
            lockPrompt.run();
        } else {
            joined = true;
            connectSocket(room.getWs());
            // Because joined is now true, reconnect takes the socket branch and connects to the
            // URL just set.
            reconnect();
        }
    }

    private WebSocketMessageHandler createSocketListener() {
        return new WebSocketMessageHandler() {
            @Override
            public void onConnected() {
                BaseRoomController.this.cancelCountdown();
                // A successful connection resets the retry budget, so later failures again get
                // three delayed retries.
                retryCount = 0;
                loading.postValue(false);
            }

            @Override
            public void onConnectFailure(String reason) {
                BaseRoomController.this.cancelCountdown();
                // Clearing joined makes the scheduled reconnect fetch room info again through
                // loadRoomInfo instead of reusing the old URL.
                joined = false;

                // A null reason schedules nothing and shows no error; only the countdown and
                // joined are reset.
                if (reason != null) {
                    if (retryCount < 3) {
                        retryCount++;
                        // The delay grows with each attempt: the first retry waits 5000 ms, the
                        // second 10000 ms and the third 15000 ms. The fourth failure in a row
                        // takes the else branch.
                        compositeDisposable.add(RxUtils.timerAndRun(retryCount * 5000, () -> {
                            reconnect();
                        }));
                    } else {
                        retryCount = 0;
                        errorMessage.postValue(getPoolNetworkTip());
                    }
                }
            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void onMessage(String type, Protocol.BaseMessage message) {
                // Messages flagged renderOnScreen go to the chat stream whatever their type. Only
                // the others are dispatched by type.
                if (message.renderOnScreen) {
                    handleBaseMessage(message);
                } else {
                    // Each cast relies on the handler having built the Protocol subclass that
                    // matches the type string.
                    switch (type) {
                        case "banchat":
                            handleBanChat((Protocol.UserTimeout) message);
                            break;
                        case "s_onlineuser":
                            handleOnlineUser((Protocol.OnlineUser) message);
                            break;
                        case "s_gift_small":
                            handleSmallGift((Protocol.SmallGift) message);
                            break;
                        case "s_gift_global":
                            handleGlobalGift((Protocol.GlobalGift) message);
                            break;
                        case "s_driver":
                            handleDriver((Protocol.Driver) message);
                            break;
                        case "s_levelinfo":
                            handleLevelInfo((Protocol.MicProtocol.LevelInfo) message);
                            break;
                        case "roombgchange":
                            handleRoomBgChange((Protocol.MicProtocol.RoomBgChange) message);
                            break;
                        case "chargeuser":
                            handleChargeUser((Protocol.ChargeUser) message);
                            break;
                        case "err_passwd":
                            handleErrPasswd((Protocol.MicProtocol.ErrPasswd) message);
                            break;
                        case "success_passwd":
                            onPasswordSuccess((Protocol.MicProtocol.SuccessPasswd) message);
                            break;
                        case "reqonmic":
                            handleReqOnMic((Protocol.MicProtocol.ReqOnMic) message);
                            break;
                        case "err_common":
                            handleErrCommon((Protocol.MicProtocol.ErrCommon) message);
                            break;
                        default:
                            handleUnknownMessage(type, message);
                    }
                }

            }

            private void handleReqOnMic(Protocol.MicProtocol.ReqOnMic reqOnMic) {
                LiveRoom room = BaseRoomController.this.room.getValue();
                if (room != null) {
                    // micSlot is overwritten with the current room's room type before posting; if
                    // no room is stored, the value from the message is kept.
                    reqOnMic.micSlot = room.getRoomtype();
                }
                micRequest.postValue(reqOnMic);
            }

            private void handleErrPasswd(Protocol.MicProtocol.ErrPasswd message) {
                Analytics.trackEvent("Space_enterpassword_error", 1.0);

                // Sets the no-reconnect flag on the socket manager, which stays set until
                // reconnect clears it.
                setSocketReconnect(true);
                passwordError.postValue(message);
            }

            private void handleChargeUser(Protocol.ChargeUser chargeUser) {
                // Messages with a timestamp equal to lastTimestamp are still accepted; only
                // strictly older ones are dropped.
                if (chargeUser.timestamp < lastTimestamp) {
                    return;
                }
                lastTimestamp = chargeUser.timestamp;
                // The constant 1 is posted on every accepted charge message, not a running total.
                chargeCount.postValue(1);
            }

            private void handleBaseMessage(Protocol.BaseMessage message) {
                if (message.timestamp < lastTimestamp) {
                    return;
                }
                lastTimestamp = message.timestamp;
                chatMessage.postValue(message);
            }

            private void handleOnlineUser(Protocol.OnlineUser onlineUser) {
                if (onlineUser.timestamp < lastTimestamp) {
                    return;
                }
                lastTimestamp = onlineUser.timestamp;
                onlineCount.postValue(onlineUser.total);
            }

            private void handleBanChat(Protocol.UserTimeout userTimeout) {
                if (userTimeout.timestamp < lastTimestamp) {
                    return;
                }
                lastTimestamp = userTimeout.timestamp;
                // A ban for someone else still advances lastTimestamp but leaves mutedUntil
                // unchanged.
                if (!UserSessionManager.isMySelf(userTimeout.userId)) {
                    log("收到禁止聊天消息，但不是自己，不处理");
                    return;
                }
                // Example: the server base is 1,000,000, recorded at local time 1,000,500, and the
                // ban ends at server time 1,060,000. mutedUntil becomes 1,060,500 on the local
                // clock.
                mutedUntil = toServerTime(userTimeout.endTimestamp);
            }

            private void handleSmallGift(Protocol.SmallGift smallGift) {
                if (smallGift.timestamp < lastTimestamp) {
                    return;
                }
                lastTimestamp = smallGift.timestamp;
                giftSmall.postValue(smallGift);
            }

            private void handleGlobalGift(Protocol.GlobalGift globalGift) {
                if (globalGift.timestamp < lastTimestamp) {
                    return;
                }
                lastTimestamp = globalGift.timestamp;
                giftGlobal.postValue(globalGift);
            }

            private void handleDriver(Protocol.Driver driver) {
                if (driver.timestamp < lastTimestamp) {
                    return;
                }
                lastTimestamp = driver.timestamp;
                BaseRoomController.this.driver.postValue(driver);
            }

            private void handleLevelInfo(Protocol.MicProtocol.LevelInfo levelInfoMsg) {
                if (levelInfoMsg.timestamp < lastTimestamp) {
                    return;
                }
                // A message for another room returns before lastTimestamp is updated, so it cannot
                // cause later messages for this room to be dropped.
                if (levelInfoMsg.roomid != roomId) {
                    log("房间等级更新消息不是本房间的");
                    return;
                }
                lastTimestamp = levelInfoMsg.timestamp;

                LiveRoom.LevelInfo levelInfo = BaseRoomController.this.getCurrentRoom().getLevelInfo();
                // The comparison uses the stored level before it is overwritten. For example, a
                // stored level of 3 and a message level of 4 post 4 to levelChange.
                if (levelInfo.getLevel() != levelInfoMsg.level) {
                    levelChange.postValue(levelInfoMsg.level);
                }

                // The current room's LevelInfo object is updated in place, so getCurrentRoom
                // reflects the new values as well as the posted one.
                levelInfo.setLevel(levelInfoMsg.level);
                levelInfo.setExp(levelInfoMsg.exp);
                levelInfo.setUp_exp(levelInfoMsg.upExp);

                BaseRoomController.this.levelInfo.postValue(levelInfo);
            }

            private void handleRoomBgChange(Protocol.MicProtocol.RoomBgChange roomBgChange) {
                if (roomBgChange.timestamp < lastTimestamp) {
                    return;
                }
                lastTimestamp = roomBgChange.timestamp;
                // The stored room is updated as well as the stream, so later readers of
                // getCurrentRoom see the new background.
                BaseRoomController.this.getCurrentRoom().setBgImage(roomBgChange.url);
                bgImage.postValue(roomBgChange.url);
            }

            private void handleErrCommon(Protocol.MicProtocol.ErrCommon errCommon) {
                if (errCommon.timestamp < lastTimestamp) {
                    return;
                }
                lastTimestamp = errCommon.timestamp;
                // A userId of 0 or the current user's id posts the message; errors aimed at other
                // users only advance lastTimestamp.
                if (errCommon.userId == 0 || UserSessionManager.isMySelf(errCommon.userId)) {
                    commonError.postValue(errCommon.msg);
                }
            }
        };
    }

    /**
     * Called by the socket listener on success_passwd; here it only tracks the event.
     */
    protected void onPasswordSuccess(Protocol.MicProtocol.SuccessPasswd successPasswd) {
        Analytics.trackEvent("Space_enterpassword_success", 1.0);
    }

    /**
     * Receives every non-rendered message whose type has no case in the switch; here it does
     * nothing.
     */
    protected void handleUnknownMessage(String type, Protocol.BaseMessage message) {

    }

    private void setServerTime(long timestamp) {
        // The pair is recorded from the room's timestamp on each successful loadRoomInfo, before
        // joinRoom. Until then both are 0 and toServerTime returns its input unchanged.
        serverTimeOffsetBase = timestamp;
        localTimeBase = System.currentTimeMillis();
    }

    private void connectSocket(String url) {
        // The user id, token, room id, lock code and locale id are appended as query parameters in
        // this order.
        String socketUrl = url +
                "?curuserid=" + UserSessionManager.getCurrentUser().getUserId() +
                "&token=" + UserSessionManager.getCurrentUser().getToken() +
                "&roomid=" + roomId +
                "&lockcode=" + getCurrentRoom().getLockcode() +
                "&lang=" + LocaleUtils.getLocaleId();

        // Only the URL is stored here; reconnect opens the connection.
        webSocketClient.setUrl(socketUrl);
    }

    protected void loadRoomInfo() {
        // Cleared by onConnected once the socket is up.
        loading.postValue(true);

        compositeDisposable.add(ApiServices
                .partyRoomApi()
                .joinRoom(roomId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<LiveRoom>() {
                    @Override
                    public void onApiError(ApiCommonError error) {
                        // ERR_1803 goes to the lock-error stream and every other API error to the
                        // general one, so the UI can react to a lock separately.
                        if ("ERR_1803".equals(error.getErrorcode())) {
                            lockError.postValue(error.getErrormsg());
                        } else {
                            errorMessage.postValue(error.getErrormsg());
                        }
                    }

                    @Override
                    public void onNext(LiveRoom room) {
                        // The server time must be recorded before joinRoom, because socket
                        // messages arriving after the connect are converted with it.
                        setServerTime(room.getTimestamp());
                        joinRoom(room);
                    }
                })
        );
    }

    private String getPoolNetworkTip() {
        return LocaleUtils.getString(R.string.Common_Tip_PoolNetwork);
    }

    protected void startCountdown(int seconds) {
        cancelCountdown();

        // The total duration is seconds times 1000 ms, and the one-second ticks do nothing. Only
        // onFinish matters.
        countdownTimer = new CountDownTimer(seconds * 1000, 1000) {
            public void onTick(long ms) {
            }

            public void onFinish() {
                // Clearing the disposables here also cancels any retry timer that onConnectFailure
                // scheduled.
                if (!isJoined()) {
                    compositeDisposable.clear();
                    errorMessage.postValue(getPoolNetworkTip());
                }
            }
        };
        countdownTimer.start();
    }


    /**
     * Nulling the field keeps repeated calls harmless and lets startCountdown replace the timer
     * without leaving two running.
     */
    protected void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Shifts a server timestamp by the gap between server and local time recorded in
     * setServerTime; see the example in handleBanChat.
     */
    protected long toServerTime(long timestamp) {
        return timestamp - serverTimeOffsetBase + localTimeBase;
    }

    private String buildChatJson(String msg, String replyUserId) {
        JsonObject json = new JsonObject();
        addUserFields(json);
        json.addProperty("action", "c_chat");
        json.addProperty("msg", msg);
        // reply_userid is left out for null or empty ids, which makes this a plain room chat.
        if(!TextUtils.isEmpty(replyUserId)) {
            json.addProperty("reply_userid",replyUserId);
        }

        return json.toString();
    }

    private String buildPrivateChatJson(String msg, String userId) {
        JsonObject json = new JsonObject();
        addUserFields(json);
        json.addProperty("action", "c_chat");
        json.addProperty("msg", msg);
        // A private message sets both the private and the reply target to the same user id.
        json.addProperty("private_userid", userId);
        json.addProperty("reply_userid", userId);

        return json.toString();
    }

    private String buildBanJson(int userId) {
        JsonObject json = new JsonObject();
        addUserFields(json);
        json.addProperty("action", "c_banchat");
        json.addProperty("userid", userId);
        return json.toString();
    }

    private String buildKickJson(int userId) {
        JsonObject json = new JsonObject();
        addUserFields(json);
        json.addProperty("action", "c_kickoutroom");
        json.addProperty("userid", userId);
        return json.toString();
    }

    private String buildInviteJson(int userId, int micIndex) {
        JsonObject json = new JsonObject();
        addUserFields(json);
        json.addProperty("action", "c_invite");
        json.addProperty("userid", userId);
        // A negative index, such as -1 for an unknown slot, omits micIndex from the JSON entirely.
        if(micIndex >= 0){
            json.addProperty("micIndex", micIndex);
        }
        return json.toString();
    }

    private String buildRoomChangeJson(int roomType, int personNum) {
        JsonObject json = new JsonObject();
        addUserFields(json);
        json.addProperty("action", "c_room_change");
        json.addProperty("roomtype", roomType);
        json.addProperty("personnum", personNum);
        return json.toString();
    }

    private String buildBgChangeJson(String url) {
        JsonObject json = new JsonObject();
        addUserFields(json);
        json.addProperty("action", "c_bg_change");
        json.addProperty("url", url);
        return json.toString();
    }

    /**
     * Adds the current user id and this room's id to every outgoing action.
     */
    protected void addUserFields(JsonObject json) {
        json.addProperty("curuserid", UserSessionManager.getCurrentUser().getUserId());
        json.addProperty("roomid", roomId);
    }

    public UserOnMic getMicUser() {
        return micUser;
    }

    public void refreshRoom() {

        // There is no observeOn, so the result arrives on the io thread; postValue is used for
        // that reason, since LiveData allows it from any thread.
        compositeDisposable.add(ApiServices.partyRoomApi()
                .getPartyInfos(roomId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ApiErrorHandlingObserver<LiveRoom>() {

                    @Override
                    public void onApiError(ApiCommonError error) {

                    }

                    @Override
                    public void onSuccess(LiveRoom room) {
                        BaseRoomController.this.room.postValue(room);
                    }
                }));
    }

    public void loadBackgroundImages(Consumer<String[]> consumer) {
        // A cached empty array counts as no cache, so an earlier failed or empty fetch is
        // requested again.
        if (cachedBgImages != null && cachedBgImages.length > 0) {
            // On the cached path the consumer runs synchronously and any exception it throws is
            // swallowed.
            try {
                consumer.accept(cachedBgImages);
            } catch (Exception ignore) {}
        } else {
            compositeDisposable.add(ApiServices.partyRoomApi()
                    .getRoomBgImages(roomId)
                    .compose(RxUtils.schedulersTransformer())
                    .onErrorResumeNext(error -> {
                        return Observable.just(new String[] {});
                    })
                    .doOnNext(images -> {
                        // The array is cached before the consumer sees it, including an empty one
                        // from the error fallback.
                        cachedBgImages = images;
                    })
                    .subscribe(consumer));
        }


    }

    public void changeBackground(ImageSelectEvent event) {
        Analytics.trackEvent("Space_changebackground", 1.0);

        // The change message is sent only when isSelected() returns false; otherwise the call only
        // tracks the event.
        if (!event.isSelected()) {
            webSocketClient.sendMessage(buildBgChangeJson(event.getUri().toString()));
        }
    }

    /**
     * Returns false here; the method is public and not final.
     */
    public boolean isSpecialMode(){
        return false;
    }
}
