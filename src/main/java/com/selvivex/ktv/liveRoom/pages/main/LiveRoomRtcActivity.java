/*
 * Runs a live room in real-time audio/video mode, with a host card that has its own mic button and
 * a grid of guest mic slots sized from the room's person count. The RtcRoomController view model
 * publishes mic requests, mic actions, mic enable flags, stream lists, host changes and silence
 * changes as observable data. observeRoomData routes each of these to a handler that updates views
 * and drives the RtcStremController, which joins the media room, publishes or stops the local
 * stream and reports back through MessageHandler. Slot taps, dialog choices and EventBus events go
 * back into the controller as socket or API requests. streamController is created in initRoom, so
 * the stream handlers rely on it having run.
 */
package com.selvivex.ktv.liveRoom.pages.main;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import analytics.core.Analytics;

import com.jakewharton.rxbinding2.view.RxView;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.AboveFinishEvent;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.liveRoom.RoomUserHelper;
import com.selvivex.ktv.liveRoom.RtcStremController;
import com.selvivex.ktv.liveRoom.holders.InviteMicEvent;
import com.selvivex.ktv.liveRoom.events.InviteUserEvent;
import com.selvivex.ktv.liveRoom.holders.ManagerActionEvent;
import com.selvivex.ktv.liveRoom.holders.MicReleaseEvent;
import com.selvivex.ktv.liveRoom.event.SwitchCameraEvent;
import com.selvivex.ktv.liveRoom.models.LiveRoom;
import com.selvivex.ktv.liveRoom.models.RtcReqMicResult;
import com.selvivex.ktv.liveRoom.pages.main.adapter.RtcRoomMicAdapter;
import com.selvivex.ktv.liveRoom.pages.main.controller.BaseRoomController;
import com.selvivex.ktv.liveRoom.pages.main.controller.RtcRoomController;
import com.selvivex.ktv.liveRoom.pages.user.LiveRoomOnlineUserActivity;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.WeakHandler;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.ktv.websocket.Protocol;
import com.selvivex.sing.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveRoomRtcActivity extends BaseRoomMainActivity {

    RecyclerView micRecycler;

    ImageView hostMicIcon;

    ImageView hostAvatar;

    ImageView hostOnMicIcon;

    View lineView;

    private RtcStremController streamController;

    private RtcRoomController rtcController;

    /**
     * Number of guest mic slots. It is read from the room in setupRoom or from a room-type change,
     * and it sets both the grid's aspect ratio and its column count.
     */
    private int personNum;

    /**
     * Slot of the last tapped on-mic user, used by manager actions 6 and 7 and by the silence
     * check in the action dialog; it stays null until a mic user is tapped.
     */
    private Integer selectedMicIndex;

    /**
     * True only while the host seat is held by the current user. Another user on the host seat
     * leaves it false.
     */
    private boolean hostOnMic;

    /**
     * Slot tapped last. An InviteUserEvent that arrives later invites its user to this slot.
     */
    private int pendingMicIndex;

    GridLayoutManager micLayoutManager;

    private RtcRoomMicAdapter micAdapter;

    /**
     * Latest mic request from the controller. agreeInviteMic requests the slot it names.
     */
    Protocol.MicProtocol.ReqOnMic reqOnMic;

    @Override
    protected void inflateRoomViews() {
        // vsHostMic and vsRct are view stubs, and inflating them fills the host card and mic grid
        // fields that the rest of the activity uses.
        View hostCardView = vsHostMic.inflate();
        hostAvatar = (ImageView) hostCardView.findViewById(R.id.iv_hostAvatar);
        hostMicIcon = (ImageView) hostCardView.findViewById(R.id.iv_host_mic);
        lineView = hostCardView.findViewById(R.id.v_line);
        hostOnMicIcon = (ImageView) hostCardView.findViewById(R.id.iv_host_onmic);
        View micRecyclerView = vsRct.inflate();
        micRecycler = (RecyclerView) micRecyclerView.findViewById(R.id.rl_mic);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The host avatar stays hidden until onHostChanged finds a host on mic. The line-mic
        // request icon is not used in this mode, and the host mic icon is shown so the host seat
        // can be requested.
        hostAvatar.setVisibility(View.INVISIBLE);
        ivRequestLineMic.setVisibility(View.INVISIBLE);
        ActivityUtils.setVisibility(View.VISIBLE, new View[]{hostMicIcon, lineView});
        // throttleFirst passes only the first tap in each second, so a quick double tap sends one
        // host status request, not two.
        disposables.add(RxView.clicks(hostMicIcon)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        requestHostMic();
                    }
                }));

        disposables.add(RxView.clicks(ivSilent)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        toggleSilent();
                    }
                }));

        disposables.add(RxView.clicks(hostAvatar)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The avatar opens the mic action dialog only for the current user sitting
                        // on the host mic, and other taps do nothing.
                        if (hostOnMic) {
                            roomDialogHelper.showMicUserAction(rtcController.isActive(), false, false);
                        }
                    }
                }));
    }

    /**
     * 开关房主静音按钮
     */
    private void toggleSilent() {
        // The flag is computed from the button's state before it flips. An unselected button sends
        // 1 and becomes selected, and a selected one sends 0. onSilentMicChanged later sets the
        // selection again from the controller's state.
        rtcController.sendAllSilent(!ivSilent.isSelected() ? 1 : 0);
        ivSilent.setSelected(!ivSilent.isSelected());
    }

    @Override
    protected void onGameButtonClick() {
        Analytics.logEvent("linkspace_game", 1.0D);
        roomDialogHelper.setRtcMode(true);
    }

    @Override
    protected void observeRoomData() {
        super.observeRoomData();
        // Each observer is bound to this activity's lifecycle, so the updates stop once it is
        // destroyed.
        rtcController.getMicRequest().observe(this, this::onRoleChanged);
        rtcController.getMicState().observe(this, this::handleRoomAction);
        rtcController.getMicEnableData().observe(this, this::setHostMicEnabled);
        rtcController.getStreamChangeData().observe(this, this::onStreamChanged);
        rtcController.getHostChangeData().observe(this, this::onHostChanged);
        rtcController.getSilentMicData().observe(this, this::onSilentMicChanged);
    }

    @Override
    protected void onRoleChanged(Protocol.MicProtocol.ReqOnMic micReq) {
        super.onRoleChanged(micReq);
        this.reqOnMic = micReq;
    }

    /**
     * 房主静音/取消静音指令处理
     */
    private void onSilentMicChanged(Protocol.MicProtocol.StreamEvents.SilentMic mutes) {
        // The speaker follows whether the user's own slot is silenced. The silence button is
        // synced only while visible, which happens only when the current user holds the host mic.
        int micIndex = rtcController.getMicIndex();
        streamController.setSpeakerEnabled(rtcController.isMicSilenced(micIndex));
        if (micAdapter != null) {
            micAdapter.updateMuteStates(mutes.indexes);
        }
        if (ivSilent.getVisibility() == View.VISIBLE) {
            ivSilent.setSelected(rtcController.isAllSilent());
        }
    }

    private void onHostChanged(Protocol.MicProtocol.StreamEvents.HostChange hostChange) {
        // The host seat counts as taken only with a positive user id and the enabled flag. A null
        // change or anything else is treated as the host leaving.
        if (hostChange != null && hostChange.userid > 0 && hostChange.isEnabled()) { //房主在麦上
            ActivityUtils.setVisibility(View.VISIBLE, new View[]{hostAvatar, hostOnMicIcon});
            ActivityUtils.setVisibility(View.GONE, new View[]{hostMicIcon, lineView});
            ImageLoader.with(this).displayCircle(hostAvatar, R.drawable.img_head_small,
                    ImageResize.SMALL.resize(hostChange.headphoto));
            // Only the host seat holder who is the current user gets the silence button and host
            // analytics.
            hostOnMic = hostChange.userid == UserSessionManager.getCurrentUser().userId;
            roomDialogHelper.setHostOnMic(hostOnMic);
            if (hostOnMic) {
                Analytics.logEvent("Linkspace_hostmic_up", 1.0D);
                ivSilent.setVisibility(View.VISIBLE);
                // A host who is not yet streaming starts inactive with the mic off. The -1 passed
                // to setMicIndex names no guest slot.
                if (!rtcController.isStreaming()) {
                    rtcController.setActive(false);
                    rtcController.setMicIndex(-1);
                    setHostMicEnabled(false);
                }
            } else {
                ivSilent.setVisibility(View.GONE);
            }
        } else {
            // Only a current user who held the host seat and was streaming turns off socket
            // reconnect and leaves the media room. For everyone else the card is just reset.
            boolean isMyself = hostChange != null && hostChange.userid == UserSessionManager.getCurrentUser().userId;
            if (isMyself && rtcController.isStreaming()) {
                rtcController.setSocketReconnect(false);
                streamController.leaveRoom();
            }
            //房主离开了麦位
            hostOnMic = false;
            roomDialogHelper.setHostOnMic(false);
            ivSilent.setVisibility(View.GONE);
            ActivityUtils.setVisibility(View.INVISIBLE, new View[]{hostAvatar, hostOnMicIcon});
            ActivityUtils.setVisibility(View.VISIBLE, new View[]{hostMicIcon, lineView});
        }
        if (micAdapter != null) {
            // Invite mode is on when the current user holds the host mic or is not a visitor.
            // setupMicAdapter starts it from isRealOwner instead.
            micAdapter.setInviteMode(hostOnMic || !rtcController.getCurrentRoom().isVisitor());
        }
    }

    /**
     * 麦位用户更新
     */
    private void onStreamChanged(Protocol.MicProtocol.StreamEvents.StreamChange streamChange) {
        // A null or empty stream list leaves the grid as it is.
        if (streamChange == null || CheckUtils.isEmpty(streamChange.streams)) {
            return;
        }
        // Tracks are looked up on the stream controller by user id and stored on each entry before
        // the list reaches the adapter.
        for (Protocol.MicProtocol.StreamEvents.StreamTrackInfo track : streamChange.streams) {
            if (track.isScreenShare()) {
                track.audioTrack = streamController.getVideoTrack(track.userid);
            }
            if (track.hasStreamType()) {
                track.videoTrack = streamController.getAudioTrack(track.userid);
            }
        }
        // The adapter exists only after setupRoom or a room-type change, so an earlier list
        // reaches only the LiveData value, which onNewRoomRedirect reads.
        if (micAdapter != null) {
            micAdapter.setMicList(streamChange.streams);
        }
    }

    private void handleRoomAction(Integer action) {
        // Action codes: 0 sets up the room and its slots, 1 applies the controller's active flag
        // to the mic, 2 leaves the mic, and 3 joins the media room with the room token. Other
        // values are ignored.
        switch (action) {
            case 0:
                setupRoom();
                break;
            case 1:
                setHostMicEnabled(rtcController.isActive());
                break;
            case 2:
                leaveMic();
                break;
            case 3:
                streamController.joinRoom(rtcController.getCurrentRoom().getRoom_token());
                break;
        }
    }

    @Override
    void openOnlineUsers(boolean select) {
        // With select the online user list opens in pick mode, and without it the list opens for
        // viewing. Both pass the room id, the role and 1.
        if (select) {
            LiveRoomOnlineUserActivity.startForSelect(this,
                    rtcController.getRoomId(), rtcController.getCurrentRoom().getRole(), 1);
        } else {
            LiveRoomOnlineUserActivity.start(this, rtcController.getRoomId(),
                    rtcController.getCurrentRoom().getRole(), 1);
        }
    }

    @Override
    protected void initRoom(int roomId) {
        super.initRoom(roomId);
        roomDialogHelper.setMyRole(1);
        // Messages from the stream controller come back through MessageHandler and its onMessage
        // codes.
        streamController = new RtcStremController(this, new MessageHandler(this));
        // As a lifecycle observer, streamController gets this activity's lifecycle events.
        getLifecycle().addObserver(streamController);
    }

    /**
     * 麦位数量及布局
     */
    public void updateMicLayout() {
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) micRecycler.getLayoutParams();
        // In ConstraintLayout, "h,W:H" computes the height from the width. At a width of 600, six
        // or more slots (3:2) give a height of 400, four or five slots (1:1) give 600, and fewer
        // (6:5) give 500.
        if (personNum >= 6) {
            params.dimensionRatio = "h,3:2";
        } else if (personNum >= 4) {
            params.dimensionRatio = "h,1:1";
        } else {
            params.dimensionRatio = "h,6:5";
        }
    }

    /**
     * RecylerView layout manager
     */
    public void setupLayoutManager() {
        // Six or more slots get three columns, so 6 slots fill 2 rows, while fewer slots get two
        // columns, so 4 slots fill 2 rows. Vertical scrolling is turned off in both cases.
        if (personNum >= 6) {
            micLayoutManager = new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            micRecycler.setLayoutManager(micLayoutManager);
        } else {
            micLayoutManager = new GridLayoutManager(this, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            micRecycler.setLayoutManager(micLayoutManager);
        }
    }

    /**
     * 获取并展示等待麦位
     */
    private void initMicSlots() {
        // One blank entry per slot lets the grid show empty seats before any stream list arrives.
        List<Protocol.MicProtocol.StreamEvents.StreamTrackInfo> list = new ArrayList<>();
        for (int i = 0; i < personNum; i++) {
            list.add(new Protocol.MicProtocol.StreamEvents.StreamTrackInfo());
        }
        setupMicAdapter(list);
    }

    private void setupMicAdapter(List<Protocol.MicProtocol.StreamEvents.StreamTrackInfo> list) {
        setupLayoutManager();
        // Each call builds a new adapter that replaces the previous one and its invite mode.
        micAdapter = new RtcRoomMicAdapter(list, personNum, streamController);
        micRecycler.setAdapter(micAdapter);
        micAdapter.setInviteMode(rtcController.getCurrentRoom().isRealOwner());
        micAdapter.setClickListener(this::onMicSlotClicked);
        micAdapter.setMicClickListener(this::onMicUserClicked);
    }

    /**
     * 麦位位置被点击时,发出请求
     */
    private void onMicSlotClicked(Integer index) {
        // The tapped slot is kept so that a user picked in the invite dialog is invited to it.
        pendingMicIndex = index;
        // The host on mic and the real owner pick a user to invite, and everyone else requests the
        // tapped slot for themselves.
        if (hostOnMic || rtcController.getCurrentRoom().isRealOwner()) {
            inviteMic();
        } else {
            requestMic(pendingMicIndex);
        }
    }

    /**
     * 麦上用户被点击时,对麦位指令进行判定
     */
    private void onMicUserClicked(Protocol.MicProtocol.StreamEvents.StreamTrackInfo user,
                                  Integer micIndex) {
        if (user == null) {
            return;
        }
        selectedMicIndex = micIndex;
        // Tapping your own slot records it as the controller's mic index and opens your own
        // actions. Tapping another user opens the more-action dialog with that slot's validity,
        // screen-share flag and silence state.
        if (UserSessionManager.isMySelf(user.userid)) {
            rtcController.setMicIndex(micIndex);
            roomDialogHelper.showMicUserAction(rtcController.isActive(), false, false);
        } else {
            Protocol.MicProtocol.StreamEvents.StreamTrackInfo streamTrackInfo =
                    rtcController.getStreamUser(micIndex);
            boolean isValid = rtcController.isValidUser(streamTrackInfo);
            // For an invalid user this stays false and the stream entry is not read.
            boolean isScreenShare = false;
            if (isValid) {
                isScreenShare = streamTrackInfo.isScreenShare();
            }
            roomDialogHelper.showMoreActionDialog(RoomUserHelper.fromMemberInfo(user),
                    isValid,
                    isScreenShare,
                    rtcController.getCurrentRoom().getRole(),
                    rtcController.isMicSilenced(selectedMicIndex));
        }
    }

    private void requestHostMic() {
        // Nothing happens without a controller or for a visitor. A user already streaming gets a
        // failure toast, and anyone else sends host status 1, which leaveMic answers with 0.
        if (rtcController == null || rtcController.getCurrentRoom().isVisitor()) {
            return;
        }
        if (rtcController.isStreaming()) {
            ToastUtils.showShort(LocaleUtils.getString(R.string.Rtc_Host_Req_Fail));
        } else {
            Analytics.logEvent("Linkspace_hostmic_click", 1.0D);
            rtcController.sendHostStatus(1);
        }
    }

    /**
     * 房主或者房管拉麦
     */
    private void inviteMic() {
        Analytics.logEvent("Linkspace_invitemic", 1.0D);
        roomDialogHelper.showInviteMicFragment();
    }

    /**
     * 接口请求上麦
     *
     * @param index 麦位号
     */
    private void requestMic(int index) {
        // The loading dialog is dismissed on both the success path and the API-error path.
        showCancelableLoadingDialog();
        disposables.add(ApiServices.linkMicApi()
                .reqOnMic(rtcController.getRoomId(), index)
                .compose(RxUtils.singleSchedulers())
                .subscribeWith(new ApiErrorHandlingObserver<RtcReqMicResult>() {
                    @Override
                    public void onSuccess(RtcReqMicResult result) {
                        dismissLoadingDialog();
                        // Success needs a result with a positive user id and the lock flag set.
                        // Anything else, null included, shows the failure toast.
                        if (result != null && result.getUserid() > 0 && result.isLock()) {
                            ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Tips_JoinMicSuccess));
                            rtcController.handleMicRequest(index, result);
                        } else {
                            ToastUtils.showShort(R.string.Rtc_Tips_OnMic_Failed);
                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        super.onApiError(error);
                        dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 设置流的开关麦状态
     */
    private void setHostMicEnabled(boolean enable) {
        // Applying a mic state always turns socket reconnect back on. leaveMic and the host
        // leaving are the places that turn it off.
        rtcController.setSocketReconnect(true);
        streamController.setMicEnabled(enable);
        // The speaker follows the silence state of the user's own slot, the same way
        // onSilentMicChanged sets it.
        streamController.setSpeakerEnabled(rtcController.isMicSilenced(rtcController.getMicIndex()));
    }

    /**
     * 离开麦位
     */
    private void leaveMic() {
        // Room dialogs are closed first, so none is left acting on a slot the user is leaving.
        dismissRoomDialogs();
        // The stream always stops (the user stays in the media room to listen and may take a seat
        // again), but stop messages go out only if the user was streaming. The host sends host
        // status 0, and a guest sends the link-mic stop.
        streamController.stopPublishIfActive();
        if (rtcController.isStreaming()) {
            rtcController.setSocketReconnect(false);
            if (hostOnMic) {
                Analytics.logEvent("Linkspace_hostmic_down", 1.0D);
                rtcController.sendHostStatus(0);
            } else {
                Analytics.logEvent("Linkspace_giveup_mic", 1.0D);
                rtcController.sendLinkMicStop();
            }
            rtcController.setStreaming(false);
        }
    }

    /**
     * 联网初始化并建立视频流连接
     */
    private void setupRoom() {
        //按照服务器的大小设置坑位数量
        personNum = rtcController.getCurrentRoom().getPersonnum();
        // The new count feeds the aspect ratio here and, through initMicSlots, the number of
        // columns and blank slots.
        updateMicLayout();
        LiveRoom room = rtcController.getCurrentRoom();
        // The media room is joined unless the room is private with an empty lock code. Such a room
        // still gets its slots, but in this activity it can join only through action 3.
        if (!room.isPrivated() || !TextUtils.isEmpty(room.getLockcode())) {
            streamController.joinRoom(room.getRoom_token());
        }
        initMicSlots();
    }

    private void takeMic() {
        // The take-mic event is logged for guests only, since the host seat has its own events.
        if (!hostOnMic) {
            Analytics.logEvent("Linkspace_take_mic", 1.0D);
        }
        // Marking the user as streaming is what lets leaveMic send the stop messages later. This
        // runs on message 604.
        rtcController.sendLinkMicSuccess();
        rtcController.setStreaming(true);
    }

    public static void start(Context context, int roomId) {
        Intent starter = new Intent(context, LiveRoomRtcActivity.class);
        // The room id travels as the "roomId" extra.
        starter.putExtra("roomId", roomId);
        context.startActivity(starter);
    }

    private void onVideoTrackReady(int userId) {
    }

    private void onRemoteUnpublished(String userId) {
    }

    private void showToastAndLeaveMic(String msg) {
        ToastUtils.showShort(msg);
        // The toast is shown first and then the mic is released as usual.
        leaveMic();
    }

    private void showExitDialog(String msg) {
        // The room is left only after the user confirms the dialog.
        roomDialogHelper.showConfirmDialog(msg, this::exitRoom);
    }

    private void exitRoom() {
        releaseResources();
        finish();
    }

    @Override
    protected void onNewRoomRedirect(Protocol.MicProtocol.RoomTypeChanged roomEntered) {
        // Room type 0 moves the user to another room after a confirm dialog, and any other type
        // resizes the slots in place.
        if (roomEntered.roomType == 0) {    //转向新的房间类型
            // AboveFinishEvent is posted with "above_room" before the dialog appears.
            EventBus.getDefault().post(new AboveFinishEvent("above_room"));
            DialogUtils.showDialogWithCallback(this, LocaleUtils.getString(R.string.Room_Type_GoNewRoom),
                    () -> redirectToRoom(roomEntered));
        } else {
            // The current stream list is padded or trimmed to the new count. With 4 streams and a
            // count of 6, the 4 are kept and 2 blanks are added. With 6 streams and a count of 4,
            // only the first 4 are kept.
            this.personNum = roomEntered.personNum;
            updateMicLayout();
            setupLayoutManager();
            Protocol.MicProtocol.StreamEvents.StreamChange streamChange = rtcController.getStreamChangeData().getValue();
            List<Protocol.MicProtocol.StreamEvents.StreamTrackInfo> streams = new ArrayList<>();
            if (streamChange == null || CheckUtils.isEmpty(streamChange.streams)) {
                for (int i = 0; i < personNum; i++) {
                    streams.add(new Protocol.MicProtocol.StreamEvents.StreamTrackInfo());
                }
            } else if (streamChange.streams.size() < personNum) {
                streams.addAll(streamChange.streams);
                for (int i = streams.size(); i < personNum; i++) {
                    streams.add(new Protocol.MicProtocol.StreamEvents.StreamTrackInfo());
                }
            } else {
                for (int i = 0; i < personNum; i++) {
                    streams.add(streamChange.streams.get(i));
                }
            }
            setupMicAdapter(streams);
        }
    }

    private void redirectToRoom(Protocol.MicProtocol.RoomTypeChanged roomEntered) {
        // The new room is opened first, and then this one releases its streams and finishes.
        LiveRoomMainActivity.enterRoom(this, roomEntered.newRoomId);
        releaseResources();
        finish();
    }

    @Override
    protected BaseRoomController createRoomController() {
        // ViewModelProviders returns the activity-scoped instance. It is also kept in
        // rtcController for the RTC-specific calls.
        this.rtcController = ViewModelProviders.of(this).get(RtcRoomController.class);
        return rtcController;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleInvite(InviteUserEvent event) {
        if (rtcController != null) {
            // The invite targets pendingMicIndex, the slot that was tapped before the invite
            // dialog opened.
            rtcController.inviteToMic(event.getUserId(), pendingMicIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopSelfMicEvent(MicReleaseEvent event) {
        rtcController.stopLinkMic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchCamera(SwitchCameraEvent event) {
        streamController.switchCamera();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreeInviteMic(InviteMicEvent event) {
        // An invite can be accepted only while the user is not streaming, and it requests the slot
        // named in the latest mic request.
        if (rtcController.isStreaming()) {
            ToastUtils.showShort(R.string.Rtc_Tips_Receive_OnMic_Failed);
        } else {
            if (reqOnMic != null) {
                requestMic(reqOnMic.micIndex);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleManagerAction(ManagerActionEvent event) {
        // The superclass handles the event first, and then the RTC-specific codes run.
        super.handleManagerAction(event);
        switch (event.minValue) {
            case 6:
                // Actions 6 and 7 send silence flags 1 and 0 for the selected slot. Action 1 stops
                // that user's link mic as an admin. Other actions are left to the superclass.
                rtcController.sendSilentMic(1, selectedMicIndex);
                break;
            case 7:
                rtcController.sendSilentMic(0, selectedMicIndex);
                break;
            case 1:
                // maxValue is passed as the target of the admin stop.
                rtcController.sendStopLinkMicAdmin(event.maxValue);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The streams are released before the superclass tears the activity down.
        releaseResources();
        super.onDestroy();
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // streamController exists only after initRoom, so it may still be null here.
        if (streamController != null) {
            streamController.onDestroy();
        }
    }

    /**
     * Turns stream controller messages into calls on the owning activity, which is passed in as
     * object.
     */
    private static class MessageHandler extends WeakHandler<LiveRoomRtcActivity> {

        MessageHandler(LiveRoomRtcActivity owner) {
            super(owner);
        }

        @Override
        protected void onMessage(LiveRoomRtcActivity object, Message msg) {
            // Message codes: 602 a video track ready, 603 an unpublish, 604 a successful mic take,
            // 701 a toast followed by leaving the mic, and 700 or 702 an exit dialog. 600 and 601
            // are ignored.
            switch (msg.what) {
                case 602:
                    object.onVideoTrackReady(msg.arg1);
                    break;
                case 603:
                    object.onRemoteUnpublished((String) msg.obj);
                    break;
                case 604:
                    object.takeMic();
                    break;
                case 600:
                case 601:
                    break;
                case 701:
                    object.showToastAndLeaveMic((String) msg.obj);
                    break;
                case 700:
                    object.showExitDialog((String) msg.obj);
                    break;
                case 702:
                    object.showExitDialog((String) msg.obj);
                    break;
            }
        }
    }
}
