/*
 * Builds and drives the live room's dialogs around one activity. On ON_CREATE the helper registers
 * on the EventBus and inflates each dialog once, pairing it with a holder that binds its views and
 * handles its clicks. The show methods refill a holder and show its dialog, and ON_DESTROY
 * dismisses them, clears pending API calls and unregisters. Holders act mostly by posting EventBus
 * events for the room to handle. The helper itself listens for follow and mic changes to keep the
 * profile card and action sheet current.
 */
package com.selvivex.ktv.liveRoom.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.event.AboveFinishEvent;
import com.selvivex.ktv.event.FollowChangedEvent;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.imagepicker.model.ImagePickerArgs;
import com.selvivex.ktv.imagepicker.model.ImageSelectEvent;
import com.selvivex.ktv.imagepicker.view.ImagePickerHub;
import com.selvivex.ktv.liveRoom.RoomUserHelper;
import com.selvivex.ktv.liveRoom.holders.ChooseVideoFilterEvent;
import com.selvivex.ktv.liveRoom.holders.InviteMicEvent;
import com.selvivex.ktv.liveRoom.holders.ManagerActionEvent;
import com.selvivex.ktv.liveRoom.holders.MicReleaseEvent;
import com.selvivex.ktv.liveRoom.holders.MicUserEvent;
import com.selvivex.ktv.liveRoom.holders.EnabledFlag;
import com.selvivex.ktv.liveRoom.holders.PushVideoEvent;
import com.selvivex.ktv.liveRoom.holders.ReplyEvent;
import com.selvivex.ktv.liveRoom.event.SwitchCameraEvent;
import com.selvivex.ktv.liveRoom.holders.WhisperEvent;
import com.selvivex.ktv.liveRoom.models.LiveRoom;
import com.selvivex.ktv.liveRoom.models.UserOnMic;
import com.selvivex.ktv.liveRoom.pages.adminroom.LiveRoomManagerSettingActivity;
import com.selvivex.ktv.liveRoom.pages.adminroom.LiveRoomSetPasswrodActivity;
import com.selvivex.ktv.liveRoom.pages.adminroom.LiveRoomSettingActivity;
import com.selvivex.ktv.liveRoom.pages.main.RtcRoomInviteMicDialogFragment;
import com.selvivex.ktv.liveRoom.pages.main.controller.BaseRoomController;
import com.selvivex.ktv.media.CameraSupportChecker;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.CameraSupportInfo;
import com.selvivex.ktv.models.MedalInfo;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.main.views.UserCarView;
import com.selvivex.ktv.pages.personal.activities.BrowserActivity;
import com.selvivex.ktv.pages.personal.activities.PersonalPageActivity;
import com.selvivex.ktv.ui.widget.UISwitchButton;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.core.Analytics;

public class RoomDialogHelper implements LifecycleObserver {

    private SelvivexBaseActivity activity;
    private Dialog profileCardDialog;
    private Dialog moreActionDialog;
    private Dialog exitDialog;
    private Dialog mainMoreDialog;
    private Dialog waitingGameDialog;
    /**
     * Holds the profile and follow API subscriptions. It is cleared in release so their callbacks
     * do not touch dialogs after destroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The latest profile fetch, kept so a new loadUserProfile can dispose an older fetch that is
     * still in flight.
     */
    private ApiErrorHandlingObserver<SimpleUserInfo> followSubscription;
    /**
     * Read when the action sheet holder and the invite fragment are created in init. A value set
     * after ON_CREATE does not reach them.
     */
    private int roomType;
    /**
     * Forwarded to the action sheet each time it is filled, so setMyRole takes effect on the next
     * show.
     */
    private int myRole;
    /**
     * Dialogs that dismissAllDialogs and showStartMicDialog must close. The confirm and waiting
     * dialogs join this list when they are first built rather than in init.
     */
    private List<Dialog> dialogs = new ArrayList<>();
    private Dialog startMicDialog;
    /**
     * Text of the current confirm dialog; showConfirmDialog reuses the existing dialog while a new
     * message matches this.
     */
    private String confirmMessage;
    private Dialog confirmDialog;
    private ProfileCardHolder profileCardHolder;
    private MoreActionHolder moreActionHolder;
    private ExitHolder exitHolder;
    private MainMoreActionHolder mainMoreActionHolder;
    private StartMicHolder startMicHolder;
    /**
     * User shown on the profile card. It is replaced by the fresh copy from the API and read by
     * the follow and mic event handlers and by followUser.
     */
    private SimpleUserInfo userInfo;
    private boolean isOnMic;
    private Dialog receiveInviteMicDialog;
    private Dialog roomUpgradeDialog;
    private RoomUpgradeHolder roomUpgradeHolder;
    private RtcRoomInviteMicDialogFragment inviteMicFragment;
    private Dialog micUserActionDialog;
    private MicUserActionViewHolder micUserActionHolder;
    private ReceiveInviteMicViewHolder receiveInviteMicHolder;
    /**
     * Forwarded to the action sheet on every fill as its rtc flag, which together with the mic
     * type decides whether the mute entry appears.
     */
    private boolean rtcMode;
    /**
     * Whether the current user is the host on the mic of an rtc room.
     */
    private boolean hostOnMic;


    public RoomDialogHelper(SelvivexBaseActivity activity) {
        this.activity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @SuppressLint("SetTextI18n")
    public void init() {
        // The registration check makes a repeated ON_CREATE return early, so the dialogs are
        // inflated only once per registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else {
            return;
        }

        // The action sheet and the invite fragment capture roomType, and the fragment also myRole,
        // during these calls. Set those values before the lifecycle reaches ON_CREATE.
        initProfileCardDialog();
        initMoreActionDialog();
        initExitDialog();
        initMainMoreDialog();
        initStartMicDialog();
        initRoomUpgradeDialog();
        initInviteMicFragment();
        initMicUserActionDialog();
        initReceiveInviteMicDialog();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        // A second ON_DESTROY, or one without a preceding init, finds the helper unregistered and
        // returns without touching dialogs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        } else {
            return;
        }
        dismissAllDialogs();
        // clear disposes every pending API call, so their success or error callbacks will not run
        // against dismissed dialogs; the container stays usable for later adds.
        compositeDisposable.clear();
        // Emptying the list means a later ON_CREATE rebuilds every dialog and refills the list
        // from scratch.
        dialogs.clear();
    }

    private void dismissAllDialogs() {
        for (Dialog dialog : dialogs) {
            // The isShowing check skips dialogs that are not on screen.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // The invite fragment is not part of dialogs, so it is checked and dismissed on its own.
        if (inviteMicFragment != null && inviteMicFragment.isDialogShowing()) {
            inviteMicFragment.dismiss();
        }
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setMyRole(int role) {
        myRole = role;
    }

    public void setRtcMode(boolean enable){
        rtcMode=enable;
    }

    public void setHostOnMic(boolean hostOnMic) {
        this.hostOnMic = hostOnMic;
    }

    @SuppressLint("SetTextI18n")
    private void initProfileCardDialog() {
        // Inflating against the decor view with attachToRoot false lets the root's layout params
        // resolve without adding the view to the window.
        View profileView = LayoutInflater.from(activity).inflate(R.layout.dialog_user_live_room, (ViewGroup) activity.getWindow().getDecorView(), false);
        profileCardDialog = DialogUtils.showCenterDialog(activity, profileView);
        // The holder gets the helper so its more, profile and follow buttons can call back into
        // showMoreFromProfile, showExitFromProfile and followUser.
        profileCardHolder = new ProfileCardHolder(this,profileCardDialog, profileView);
        dialogs.add(profileCardDialog);
        profileCardDialog.setCancelable(true);
        // Back key and outside taps both close the card.
        profileCardDialog.setCanceledOnTouchOutside(true);
        applyDialogWidth(profileCardDialog, 56);
    }

    private void initMoreActionDialog() {
        View actionView = LayoutInflater.from(activity).inflate(R.layout.dialog_more_user_live_room, (ViewGroup) activity.getWindow().getDecorView(), false);
        moreActionDialog = DialogUtils.showBottomDialog(activity, actionView);
        moreActionHolder = new MoreActionHolder(moreActionDialog, actionView,roomType);
        dialogs.add(moreActionDialog);
        moreActionDialog.setCancelable(true);
        moreActionDialog.setCanceledOnTouchOutside(true);
        applyDialogWidth(moreActionDialog, 36);
    }

    private void initExitDialog() {
        View exitView = LayoutInflater.from(activity).inflate(R.layout.dialog_exit_live_room, (ViewGroup) activity.getWindow().getDecorView(), false);
        exitDialog = DialogUtils.showCenterDialog(activity, exitView);
        dialogs.add(exitDialog);
        exitHolder = new ExitHolder(exitDialog, exitView);
        // Not cancelable, so the back key cannot close it; in normal use only its two buttons or a
        // helper-wide dismiss close it.
        exitDialog.setCancelable(false);
        applyDialogWidth(exitDialog, 56);
    }

    private void initMainMoreDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_room_more, (ViewGroup) activity.getWindow().getDecorView(), false);
        mainMoreDialog = DialogUtils.showBottomDialog(activity, view);
        dialogs.add(mainMoreDialog);
        mainMoreActionHolder = new MainMoreActionHolder(mainMoreDialog, view);
        mainMoreDialog.setCanceledOnTouchOutside(true);
        mainMoreDialog.setCancelable(true);

        // The main sheet spans the full screen width instead of going through applyDialogWidth,
        // and its height wraps content.
        WindowManager.LayoutParams params = mainMoreDialog.getWindow().getAttributes();
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Hands the edited attributes back to the dialog so its window picks up the new size.
        mainMoreDialog.onWindowAttributesChanged(params);
    }

    private void initStartMicDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.v_ready_start_mic, (ViewGroup) activity.getWindow().getDecorView(), false);
        startMicDialog = DialogUtils.showCenterDialog(activity, view);
        dialogs.add(startMicDialog);

        startMicHolder = new StartMicHolder(startMicDialog, view);
        // Not cancelable: the prompt stays until the user picks audio or video, or a caller
        // dismisses it.
        startMicDialog.setCancelable(false);

        applyDialogWidth(startMicDialog, 56);

    }

    private void initRoomUpgradeDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.v_room_upgrade_dialog, (ViewGroup) activity.getWindow().getDecorView(), false);
        roomUpgradeDialog = DialogUtils.showCenterDialog(activity, view);
        dialogs.add(roomUpgradeDialog);
        roomUpgradeHolder = new RoomUpgradeHolder(roomUpgradeDialog, view);
        roomUpgradeDialog.setCancelable(true);
        // With a 70 dp margin, this is the narrowest of the centered dialogs; the others use 56 or
        // 36.
        applyDialogWidth(roomUpgradeDialog, 70);
    }

    private void initInviteMicFragment() {
        // Created only once. Later changes to myRole or roomType through the setters do not reach
        // this fragment.
        if (inviteMicFragment == null) {
            inviteMicFragment = RtcRoomInviteMicDialogFragment.newInstance(myRole, roomType);
        }
    }

    private void initMicUserActionDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_mic_user_action, (ViewGroup) activity.getWindow().getDecorView(), false);

        micUserActionDialog = DialogUtils.showCenterDialog(activity, view);
        micUserActionHolder = new MicUserActionViewHolder(micUserActionDialog, view);
        dialogs.add(micUserActionDialog);
        applyDialogWidth(micUserActionDialog, 36);
    }

    private void initReceiveInviteMicDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_mic_receive_invite, (ViewGroup) activity.getWindow().getDecorView(), false);
        receiveInviteMicDialog = DialogUtils.showCenterDialog(activity, view);

        receiveInviteMicHolder = new ReceiveInviteMicViewHolder(receiveInviteMicDialog, view);

        dialogs.add(receiveInviteMicDialog);
        applyDialogWidth(receiveInviteMicDialog, 36);
    }

    // Screen width minus the given margin in dp, height wraps content.
    private void applyDialogWidth(Dialog dialog, int horizontalMargin) {
        // Worked example: on a 1080 px wide screen where the margin converts to 168 px (56 dp at
        // density 3), the dialog becomes 912 px wide.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = activity.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPxCeil(activity, horizontalMargin);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
    }

    public void showInviteMicFragment() {
        // Every condition must hold before show is called, so a fragment that is already added,
        // visible, being removed or showing is not shown twice.
        if (!inviteMicFragment.isAdded() && !inviteMicFragment.isVisible() && !inviteMicFragment.isRemoving() && !inviteMicFragment.isDialogShowing()) {
            inviteMicFragment.showIn(activity.getSupportFragmentManager());
        }
    }

    public void showReceiveInviteMic(int sourceType) {
        // The source type is set before the show guard, so the refuse and agree analytics use this
        // invite's type even when the dialog is already open.
        receiveInviteMicHolder.setSourceType(sourceType);
        // A second invite does not re-show an open dialog, but it still updates the source type
        // above.
        if (!receiveInviteMicDialog.isShowing()) {
            receiveInviteMicDialog.show();
        }
    }


    public void showMoreActionDialog(SimpleUserInfo userInfo, boolean isOnMic, boolean isOnVideoMic, int micUid, boolean earphone) {
        // The same holder serves every user, so its target and flags are refilled before each
        // show.
        moreActionHolder.bindTargetUser(userInfo, isOnMic, isOnVideoMic, micUid, myRole,rtcMode,earphone);
        moreActionDialog.show();
    }

    public void showUserProfile(SimpleUserInfo userInfo, final boolean onMic, boolean isVideoMic, int micUid) {
        // This entry always passes false for the last flag of loadUserProfile.
        loadUserProfile(userInfo, onMic, isVideoMic, micUid, false);
    }

    public void loadUserProfile(SimpleUserInfo userInfo, final boolean onMic, boolean isVideoMic, int micUid, boolean earphone) {
        // Disposing the earlier fetch keeps a slow response for a previous user from overwriting
        // the card now shown.
        if (null != followSubscription && !followSubscription.isDisposed()) {
            followSubscription.dispose();
        }
        this.userInfo = userInfo;
        isOnMic = onMic;

        // The card is bound first with the caller's data so it shows at once; the API response
        // rebinds it when it arrives.
        profileCardHolder.bindUser(activity, userInfo);
        // The action sheet is filled here too, so showMoreFromProfile can show it without another
        // bind.
        moreActionHolder.bindTargetUser(userInfo, isOnMic, isVideoMic, micUid, myRole,rtcMode,earphone);
        // Puts the shared exit dialog into profile mode for this user, so the card's profile
        // button leads to the check-profile prompt rather than the room exit prompt.
        exitHolder.setDialogMode(userInfo.getUserId(), true);
        profileCardDialog.show();
        // The spinner stays visible until the success or API-error callback hides it.
        profileCardHolder.showLoading();

        // Fetches with the id from the field, which at this point equals the argument's id.
        followSubscription = ApiServices
                .userInfoApi()
                .getUserInfo(this.userInfo.getUserId())
                .compose(RxUtils.singleSchedulers())
                .subscribeWith(new ApiErrorHandlingObserver<SimpleUserInfo>() {
                    @Override
                    public void onSuccess(SimpleUserInfo response) {
                        handleUserInfo(response);
                    }

                    public void handleUserInfo(SimpleUserInfo userInfo) {
                        profileCardHolder.hideLoading();
                        // Replacing the field means later follow events and the follow button act
                        // on the fresh server data.
                        RoomDialogHelper.this.userInfo = userInfo;
                        profileCardHolder.bindUser(activity, RoomDialogHelper.this.userInfo);
                        // This post also reaches renderFollow in this helper, which re-applies the
                        // follow state to the card; other subscribers receive the server's follow
                        // flag.
                        EventBus.getDefault().post(new FollowChangedEvent(userInfo.getUserId(), userInfo.getIsFollowed()));
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        profileCardHolder.hideLoading();
                        // After hiding the spinner, the base handler performs its usual error
                        // handling.
                        super.onApiError(error);
                    }
                });

        // Added so release disposes it; disposed subscriptions stay in the container until then.
        compositeDisposable.add(followSubscription);
    }

    public void showExitDialog() {
        // Switches the shared exit dialog back to exit mode. The user id 0 stored here is not
        // read, because goProfile uses the id only in profile mode.
        exitHolder.setDialogMode(0, false);
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    public void showMainMoreDialog(BaseRoomController controller) {
        // Only the first controller is kept (see setController); later calls just show the sheet.
        mainMoreActionHolder.setController(controller);
        if (!mainMoreDialog.isShowing()) {
            mainMoreDialog.show();
        }
    }

    public void showStartMicDialog(long countdown) {
        // Close every other dialog before prompting to start the mic
        for (Dialog dialog : dialogs) {
            if (!dialog.equals(startMicDialog)) {
                dialog.dismiss();
            }
        }
        // The invite fragment sits outside dialogs and is closed separately.
        if (inviteMicFragment != null && inviteMicFragment.isDialogShowing()) {
            inviteMicFragment.dismiss();
        }
        // The countdown restarts on every call, even when the prompt is already showing.
        startMicHolder.setCountdown(countdown);
        if (!startMicDialog.isShowing()) {
            startMicDialog.show();
        }
    }

    public void showRoomUpgradeDialog(int roomLevel) {
        // The level is applied before the show guard, so a second upgrade updates a dialog that is
        // already open.
        roomUpgradeHolder.setRoomLevel(roomLevel);
        if (!roomUpgradeDialog.isShowing()) {
            roomUpgradeDialog.show();
        }
    }

    public void showConfirmDialog(String message, Runnable runnable) {
        // A null message shows nothing and leaves any current confirm dialog as it is.
        if (null == message) {
            return;
        } else if (message.equals(confirmMessage) && null != confirmDialog) {
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
            return;
        }

        confirmMessage = message;
        // A different message replaces the old dialog: it is dismissed and removed from dialogs
        // before the new one is built.
        if (null != confirmDialog) {
            confirmDialog.dismiss();
            dialogs.remove(confirmDialog);
        }
        // The button handler closes the dialog before running the callback; with a null runnable
        // it only closes.
        confirmDialog = DialogUtils.showAlert(activity, message, (String) null, (dialog, which) -> {
            dialog.dismiss();
            if (runnable != null) {
                runnable.run();
            }
        });

        // Not cancelable, so the dialog closes only through its button or a helper-wide dismiss.
        confirmDialog.setCancelable(false);
        // Added so dismissAllDialogs and showStartMicDialog close it as well.
        dialogs.add(confirmDialog);
        confirmDialog.show();
    }

    public void dismissStartMicDialog() {
        // The null check lets this run even before init has built the prompt.
        if (null != startMicDialog && startMicDialog.isShowing()) {
            startMicDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void renderFollow(FollowChangedEvent event) {
        // Without a profile loaded there is no card to update.
        if (null == userInfo) {
            return;
        }

        // Only events for the user on the card change it. For example, a follow of user 42 updates
        // the card only while 42 is shown.
        if (event.getUserId() == userInfo.getUserId()) {
            userInfo.setIsFollowed(event.isFollowed());
            profileCardHolder.setFollowState(userInfo.isFollowed());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onmicChanged(MicUserEvent event) {
        // Mic changes that arrive before any profile was opened are ignored.
        if (null == userInfo) {
            return;
        }
        UserOnMic micUser = event.micUser;
        // The card user counts as on mic only when the event's mic user is that user; any other
        // mic user turns the mic actions off for the card user.
        isOnMic = micUser.userid == userInfo.getUserId();
        boolean isOnVideoMic = micUser.pushVideo;

        // Only visibility changes here; the role and mic type from the last bindTargetUser are
        // reused.
        moreActionHolder.updateActionVisibility(isOnMic, isOnVideoMic);
    }

    public void showWaitingGameDialog() {
        // Built lazily on the first request and reused by later calls.
        if (null == waitingGameDialog) {
            View view = LayoutInflater.from(activity).inflate(R.layout.v_waiting_game, (ViewGroup) activity.getWindow().getDecorView(), false);
            waitingGameDialog = DialogUtils.showBottomDialog(activity, view);
            WindowManager.LayoutParams params = waitingGameDialog.getWindow().getAttributes();
            params.width = activity.getResources().getDisplayMetrics().widthPixels;
            // A fixed 240 dp height at full screen width, unlike the wrap-content dialogs built in
            // init.
            params.height = DisplayUtils.dpToPxCeil(activity, 240.0F);

            waitingGameDialog.setCancelable(true);
            waitingGameDialog.setCanceledOnTouchOutside(true);
            waitingGameDialog.onWindowAttributesChanged(params);

            // Added once, on creation, so dismissAllDialogs and showStartMicDialog close it too.
            dialogs.add(waitingGameDialog);

        }

        if (!waitingGameDialog.isShowing()) {
            waitingGameDialog.show();
        }
    }

    public void showMicUserAction(boolean cameraVisible, boolean allowBan, boolean changeVideo) {
        // The holder is updated before the show guard, so an already open dialog reflects the new
        // camera flag.
        micUserActionHolder.setCameraVisible(cameraVisible,allowBan,changeVideo);
        if (micUserActionDialog != null && !micUserActionDialog.isShowing()) {
            micUserActionDialog.show();
        }
    }

    private void showMoreFromProfile() {
        // Swaps the card for the action sheet that loadUserProfile already filled for this user.
        RoomDialogHelper.this.profileCardDialog.dismiss();
        RoomDialogHelper.this.moreActionDialog.show();
    }

    private void showExitFromProfile() {
        // Shows the exit dialog that loadUserProfile set to profile mode for this user.
        RoomDialogHelper.this.profileCardDialog.dismiss();
        RoomDialogHelper.this.exitDialog.show();
    }

    private void followUser() {
        // Already following: no request is made and no spinner is shown.
        if (userInfo.isFollowed()) {
            return;
        }

        Analytics.logEvent("space_person_follow", Double.valueOf(1.0));
        profileCardHolder.showLoading();
        // Tracked in compositeDisposable so release cancels a follow still in flight.
        compositeDisposable.add(
                ApiServices
                        .userRelationApi()
                        .followUser(userInfo.getUserId())
                        .compose(RxUtils.completableSchedulers())
                        .subscribeWith(new ApiCompletableObserver() {


                            @Override
                            public void onComplete() {
                                profileCardHolder.hideLoading();
                                // The fan count is bumped locally instead of being refetched.
                                profileCardHolder.incrementFanCount();
                                // Passes 1 in the position that handleUserInfo fills from
                                // getIsFollowed; renderFollow here then switches the button to the
                                // following state.
                                EventBus.getDefault().post(new FollowChangedEvent(userInfo.getUserId(), 1));
                            }

                            @Override
                            public void onApiError(ApiCommonError error) {
                                profileCardHolder.hideLoading();
                                super.onApiError(error);
                            }
                        }));

    }

    public void updateMainMoreRoom(LiveRoom room) {
        // Updates apply only while the sheet is showing; a hidden sheet keeps its old values.
        if (mainMoreDialog != null && mainMoreDialog.isShowing()) {
            mainMoreActionHolder.updateRoomInfo(room);
        }
    }

    public void updateMainMoreMic(boolean isMic) {
        // Same rule as updateMainMoreRoom: a hidden sheet is not touched.
        if (mainMoreDialog != null && mainMoreDialog.isShowing()) {
            mainMoreActionHolder.setMicChecked(isMic);
        }
    }

    public static boolean canKickUser(int myRole, int targetRole) {
        // Roles compare as numbers, and a target at or above the caller's role is refused. For
        // example, myRole 2 with target 1 returns true; myRole 1 with target 1 shows the manager
        // toast and returns false; myRole 0 with target 0 returns false with no toast.
        if (targetRole >= myRole) {
            if (targetRole == 2) {
                ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Tips_NoKickOwner));
            } else if (targetRole == 1) {
                ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Tips_NoKickManager));
            }
            return false;
        } else {
            return true;
        }
    }

    public static boolean canBanUser(int myRole, int targetRole) {
        // Same rule as canKickUser, with the ban messages instead of the kick messages.
        if (targetRole >= myRole) {
            if (targetRole == 2) {
                ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Tips_NoBanOwner));
            } else if (targetRole == 1) {
                ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Tips_NoBanManager));
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Holds the profile card's views and bound user. Its buttons either close the card, post reply
     * or whisper events, open the medal page, or call back into the helper to switch dialogs or
     * follow.
     */
    @SuppressLint("SetTextI18n")
    static class ProfileCardHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_nickName)
        TextView tvNickName;
        @BindView(R.id.tv_userDesc)
        TextView tvUserDesc;
        @BindView(R.id.tv_follow_num)
        TextView tvFollowNum;
        @BindView(R.id.tv_fan_num)
        TextView tvFanNum;
        @BindView(R.id.tv_profile)
        TextView tvProfile;
        @BindView(R.id.tv_reply)
        TextView tvReply;
        @BindView(R.id.tv_follow)
        TextView tvFollow;
        @BindView(R.id.loadingView)
        ProgressBar loadingView;
        @BindView(R.id.tv_user_id)
        TextView tvUserId;
        @BindView(R.id.tv_medal)
        TextView tvMedal;
        @BindView(R.id.iv_medal)
        ImageView ivMedal;
        @BindView(R.id.ucv_car)
        UserCarView userCarView;

        Dialog dialog;

        /**
         * Local fan count, so a follow can bump the shown number without a refetch; it is reset on
         * every bindUser.
         */
        int fanCount;

        /**
         * Last bound user; replyUser, showMedalInfo and whisper do nothing until it is set.
         */
        private SimpleUserInfo user;
        RoomDialogHelper helper;

        ProfileCardHolder(RoomDialogHelper helper, Dialog dialog, View profileView) {
            ButterKnife.bind(this, profileView);
            tvReply.setText("@" + LocaleUtils.getString(R.string.Room_Reply_Label));
            this.dialog = dialog;
            this.helper = helper;
            // The id and medal texts take the description's color, read from the inflated layout.
            int textColor = tvUserDesc.getCurrentTextColor();
            tvUserId.setTextColor(textColor);
            tvMedal.setTextColor(textColor);
        }

        @OnClick(R.id.iv_more)
        void showMoreDialog() {
            helper.showMoreFromProfile();
        }

        @OnClick(R.id.iv_close)
        void closeDialog() {
            dialog.dismiss();
        }

        @OnClick(R.id.tv_profile)
        void goUserProfile() {
            helper.showExitFromProfile();
        }

        @OnClick(R.id.tv_reply)
        void replyUser() {
            if (null == user) {
                return;
            }
            Analytics.logEvent("space_person_at", Double.valueOf(1.0));
            dialog.dismiss();
            // Closes the card, posts the finish event tagged above_room, then the reply event
            // carrying the user's id and nickname.
            EventBus.getDefault().post(new AboveFinishEvent("above_room"));
            EventBus.getDefault().post(new ReplyEvent(user.getUserId(), user.getNickName()));
        }

        @OnClick({R.id.tv_medal, R.id.iv_medal})
        void showMedalInfo() {
            if (null == user) {
                return;
            }
            AnalyticsEvents.trackPageView("room_medal");
            // The URL is the CDN base plus the localized medal path with a userid parameter; for
            // user 42 it ends in userid=42.
            BrowserActivity.openBrowser(ActivityUtils.getActivity(tvMedal.getContext()), Uri.parse(BaseApi.cdnUrl + LocaleUtils.getString(R.string.medal_url))
                    .buildUpon()
                    .appendQueryParameter("userid", String.valueOf(user.getUserId()))
                    .toString());
        }

        @OnClick(R.id.tv_follow)
        void followHim() {
            helper.followUser();
        }

        @OnClick(R.id.tv_whisper)
        void whisper() {
            // No user, or the user is the current account: whispering does nothing and the card
            // stays open.
            if (null == user || UserSessionManager.isMySelf(user)) {
                return;
            }
            dialog.dismiss();
            EventBus.getDefault().post(new WhisperEvent(user.userId, user.nickName));
        }


        private void bindUser(Activity activity, SimpleUserInfo userInfo) {
            this.user = userInfo;
            tvNickName.setText(userInfo.getNickName());
            ImageLoader.with(activity)
                    .displayCircle(ivAvatar, R.drawable.img_head_middle, ImageResize.MIDDLE.resize(userInfo.getHeadPhoto()));

            String userDesc = userInfo.getUserdesc();
            // An empty or null description hides the line instead of showing blank text.
            if (TextUtils.isEmpty(userDesc)) {
                tvUserDesc.setVisibility(View.GONE);
            } else {
                tvUserDesc.setVisibility(View.VISIBLE);
                tvUserDesc.setText(userDesc);
            }

            tvFollowNum.setText(String.valueOf(userInfo.getFollowsnum()));
            // The fan count restarts from the server value on each bind, discarding earlier local
            // increments.
            fanCount = userInfo.getFansnum();
            tvFanNum.setText(String.valueOf(fanCount));
            setFollowState(userInfo.isFollowed());

            // The id line is hidden on every bind.
            tvUserId.setVisibility(View.GONE);
            MedalInfo medal = userInfo.getMedalinfo();
            // Medal text and icon appear together, and only for a medal that reports itself valid.
            if (null != medal && medal.isValid()) {
                ActivityUtils.setViewsVisibility(View.VISIBLE, new View[]{tvMedal, ivMedal});
                ivMedal.setImageResource(medal.getMedalResource(false));
            } else {
                ActivityUtils.setViewsVisibility(View.GONE, new View[]{tvMedal, ivMedal});
            }

            // The car row appears when drive info exists and its user id is not the string "0".
            if (userInfo.getDriveInfo() != null && !"0".equals(userInfo.getDriveInfo().userId)) {
                userCarView.setVisibility(View.VISIBLE);
                userCarView.setCarInfo(userInfo);
            } else {
                userCarView.setVisibility(View.GONE);
            }
        }

        private void setFollowState(boolean isFollowed) {
            if (isFollowed) {
                tvFollow.setText(LocaleUtils.getString(R.string.User_Following_Title));
                // Fake bold is set in the followed branch and cleared in the other branch.
                tvFollow.getPaint().setFakeBoldText(true);
            } else {
                tvFollow.setText("+" + LocaleUtils.getString(R.string.Play_Follow_Button));
                tvFollow.getPaint().setFakeBoldText(false);
            }
        }

        private void showLoading() {
            loadingView.setVisibility(View.VISIBLE);
        }

        private void hideLoading() {
            loadingView.setVisibility(View.GONE);
        }

        private void incrementFanCount() {
            // Example: 10 fans become 11 after a successful follow, and the label shows 11.
            fanCount++;
            tvFanNum.setText(String.valueOf(fanCount));
        }
    }


    /**
     * Fills the per-user action sheet and turns its clicks into manager and mic events. The
     * target, role and mic type come from bindTargetUser, which must run before any click or
     * updateActionVisibility call.
     */
    static class MoreActionHolder {
        @BindView(R.id.tv_give_up)
        TextView tvGiveUp;
        @BindView(R.id.tv_switch_camera)
        TextView tvSwitchCamera;
        @BindView(R.id.tv_beauty)
        TextView tvBeauty;
        @BindView(R.id.iv_playback)
        ImageView ivPlayback;
        @BindView(R.id.tv_kick_off_mic)
        TextView tvKickOffMic;
        @BindView(R.id.tv_forbid_chat)
        TextView tvForbidChat;
        @BindView(R.id.tv_kick_off_room)
        TextView tvKickOffRoom;
        @BindView(R.id.tv_report)
        TextView tvReport;
        @BindView(R.id.tv_cancel)
        TextView tvCancel;
        private Dialog dialog;
        @BindView(R.id.v_playback)
        View vPlayback;
        @BindView(R.id.tv_mute_mic)
        TextView tvMuteMic;
        private int roomId;

        private int myRole;
        private SimpleUserInfo targetUser;
        private int micType;
        /**
         * Chooses between the two mute action codes and between the two mute labels.
         */
        boolean muted;

        MoreActionHolder(Dialog dialog, View actionView,int roomid) {
            ButterKnife.bind(this, actionView);
            this.dialog = dialog;
            roomId=roomid;
        }

        @OnClick(R.id.tv_mute_mic)
        void muteMic() {
            // Posts code 7 when muted, otherwise 6, with target id 0. Using cancel rather than
            // dismiss also notifies any cancel listener.
            EventBus.getDefault().post(new ManagerActionEvent(muted ? 7 : 6, 0));
            dialog.cancel();
        }

        @OnClick(R.id.tv_kick_off_mic)
        void kickOffMic() {
            if (null == targetUser) {
                return;
            }

            // A refused role check may show a toast and stops here, leaving the sheet open.
            if (!canKickUser(myRole, targetUser.getUsertype())) {
                return;
            }

            // Posts code 1 with the target's id, then closes the sheet.
            EventBus.getDefault().post(new ManagerActionEvent(1, targetUser.getUserId()));
            dialog.cancel();
        }

        @OnClick(R.id.tv_forbid_chat)
        void forbidChat() {
            if (null == targetUser) {
                return;
            }
            if (!canBanUser(myRole, targetUser.getUsertype())) {
                return;
            }

            // Posts code 3 with the target's id.
            EventBus.getDefault().post(new ManagerActionEvent(3, targetUser.getUserId()));
            dialog.cancel();

        }

        @OnClick(R.id.tv_kick_off_room)
        void kickOffRoom() {
            if (null == targetUser) {
                return;
            }
            if (!canKickUser(myRole, targetUser.getUsertype())) {
                return;
            }
            // Posts code 2 with the target's id.
            EventBus.getDefault().post(new ManagerActionEvent(2, targetUser.getUserId()));
            dialog.cancel();
        }

        @OnClick(R.id.tv_give_up)
        void giveUp() {
            // The sheet is closed before the release event is posted.
            dialog.dismiss();
            EventBus.getDefault().post(new MicReleaseEvent());
        }

        @OnClick(R.id.tv_switch_camera)
        void switchCamera() {
            dialog.dismiss();
            EventBus.getDefault().post(new SwitchCameraEvent());
        }

        @OnClick(R.id.tv_beauty)
        void beauty() {
            dialog.dismiss();
            EventBus.getDefault().post(new ChooseVideoFilterEvent());
        }

        @OnClick(R.id.iv_playback)
        void togglePlayBack() {
            dialog.dismiss();
            // The icon's activated state is the on/off flag: each tap flips it and posts the new
            // value, so going from off to on posts EnabledFlag(true).
            if (ivPlayback.isActivated()) {
                ivPlayback.setActivated(false);
                EventBus.getDefault().post(new EnabledFlag(false));
            } else {
                ivPlayback.setActivated(true);
                EventBus.getDefault().post(new EnabledFlag(true));
            }
        }

        @OnClick(R.id.tv_report)
        void report() {
            dialog.dismiss();
            // Builds the report URL: the report path plus type 8, the target's userid and the
            // stored roomId. For target 42 it includes userid=42.
            String report=Uri.parse(BaseApi.cdnUrl + LocaleUtils.getString(R.string.report_url))
                    .buildUpon()
                    .appendQueryParameter("type", "8")
                    .appendQueryParameter("userid", String.valueOf(targetUser.getUserId()))
                    .appendQueryParameter("roomid", String.valueOf(roomId))
                    .toString();
            BrowserActivity.openBrowser(dialog.getContext(),report);
        }

        @OnClick(R.id.tv_cancel)
        void cancel() {
            dialog.dismiss();
        }

        /**
         * Stores the target and flags, then sets visibility. Kick-from-room and ban are hidden
         * when the role is 0 or the target is the current account.
         */
        void bindTargetUser(SimpleUserInfo targetUser, boolean onMic, boolean isOnVideoMic, int myRole, int micType,boolean rtc,boolean muted) {
            this.muted=muted;
            this.targetUser = targetUser;
            this.myRole = myRole;
            this.micType = micType;

            if (myRole == 0 || UserSessionManager.isMySelf(targetUser)) {
                tvKickOffRoom.setVisibility(View.GONE);
                tvForbidChat.setVisibility(View.GONE);
            } else {
                tvKickOffRoom.setVisibility(View.VISIBLE);
                tvForbidChat.setVisibility(View.VISIBLE);
            }

            // The mic actions below read the micType and myRole stored just above.
            updateActionVisibility(onMic, isOnVideoMic);
            // The mute entry shows only when rtc is set and micType is 1; its label follows muted.
            if(rtc && micType== 1){
                tvMuteMic.setVisibility(View.VISIBLE);
                tvMuteMic.setText(LocaleUtils.getString(this.muted?R.string.Rtc_Silent_Recover:R.string.Rtc_Silent_Mic));
            }else{
                tvMuteMic.setVisibility(View.GONE);
            }
        }

        /**
         * Visibility table. Off mic, every mic action is hidden. On mic as someone else, only
         * kick-off-mic shows, and only for a role above 0. On mic as oneself: give-up always
         * shows, camera switch only on a video mic, and playback and beauty only for micType 0.
         * For example, oneself on a video mic with micType 0 shows give-up, switch camera,
         * playback and beauty. The mute entry is not touched here.
         */
        void updateActionVisibility(boolean onMic, boolean isOnVideoMic) {
            if (onMic) {
                if (UserSessionManager.isMySelf(targetUser)) {
                    tvKickOffMic.setVisibility(View.GONE);
                    tvGiveUp.setVisibility(View.VISIBLE);
                    tvSwitchCamera.setVisibility(isOnVideoMic ? View.VISIBLE : View.GONE);
                    if (micType==0) {
                        vPlayback.setVisibility(View.VISIBLE);
                        tvBeauty.setVisibility(isOnVideoMic ? View.VISIBLE : View.GONE);
                    } else {
                        vPlayback.setVisibility(View.GONE);
                        tvBeauty.setVisibility(View.GONE);
                    }
                } else {
                    tvKickOffMic.setVisibility(myRole == 0 ? View.GONE : View.VISIBLE);
                    tvGiveUp.setVisibility(View.GONE);
                    tvSwitchCamera.setVisibility(View.GONE);
                    vPlayback.setVisibility(View.GONE);
                    tvBeauty.setVisibility(View.GONE);
                }
            } else {
                tvKickOffMic.setVisibility(View.GONE);
                tvGiveUp.setVisibility(View.GONE);
                tvSwitchCamera.setVisibility(View.GONE);
                tvBeauty.setVisibility(View.GONE);
                vPlayback.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One dialog serves two prompts. In profile mode it offers to open a user's page; in exit mode
     * it confirms leaving the room.
     */
    static class ExitHolder {
        @BindView(R.id.tv_tip)
        TextView tvTip;
        @BindView(R.id.tv_keep_watch)
        TextView tvKeepWatch;
        @BindView(R.id.tv_goto_profile)
        TextView tvGotoProfile;
        Dialog dialog;
        private int targetUserId;
        /**
         * Decides both the texts and whether goProfile opens a profile page.
         */
        private boolean showProfileMode = true;

        ExitHolder(Dialog dialog, View exitView) {
            ButterKnife.bind(this, exitView);
            this.dialog = dialog;
        }

        /**
         * The keep-watching label is the same in both modes; only the tip and the confirm text
         * change.
         */
        void setDialogMode(int targetUserId, boolean showProfileMode) {
            this.showProfileMode = showProfileMode;
            this.targetUserId = targetUserId;
            if (showProfileMode) {
                tvTip.setText(LocaleUtils.getString(R.string.Room_ProfileDialog_Content));
                tvKeepWatch.setText(LocaleUtils.getString(R.string.Room_Main_ExitDialogCancel));
                tvGotoProfile.setText(LocaleUtils.getString(R.string.Room_ProfileDialog_CheckProfile));

            } else {
                tvTip.setText(LocaleUtils.getString(R.string.Room_Main_ExitConfirm));
                tvKeepWatch.setText(LocaleUtils.getString(R.string.Room_Main_ExitDialogCancel));
                tvGotoProfile.setText(LocaleUtils.getString(R.string.Room_Main_ExitDialogOk));
            }
        }

        @OnClick(R.id.tv_keep_watch)
        void keepWatch() {
            dialog.dismiss();
        }

        @OnClick(R.id.tv_goto_profile)
        void goProfile() {
            // Closes the dialog first. Both modes post an AboveFinishEvent tagged room; profile
            // mode also opens the target's page before that.
            dialog.dismiss();
            if (showProfileMode) {
                Analytics.logEvent("space_person_checkprofile", Double.valueOf(1.0));
                PersonalPageActivity.launcher.start(ActivityUtils.getActivity(tvGotoProfile.getContext()), targetUserId);
            }
            EventBus.getDefault().post(new AboveFinishEvent("room"));
        }
    }

    /**
     * Holds the room owner's "more" sheet: it renders room info and forwards setting, background,
     * password and manager actions to the controller given by setController.
     */
    static class MainMoreActionHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_diamond)
        TextView tvDiamond;
        @BindView(R.id.action_editRoom)
        View vEditRoom;
        @BindView(R.id.action_changeBg)
        View vChangeBg;
        @BindView(R.id.switch_mic)
        UISwitchButton switchMic;
        @BindView(R.id.action_changePw)
        View vChangePw;
        @BindView(R.id.tv_password)
        TextView tvPassword;
        @BindView(R.id.action_manager)
        View vManager;
        @BindView(R.id.tv_managerNum)
        TextView tvManagerNum;

        private Dialog dialog;
        /**
         * Set once by setController; every action returns early while it is null.
         */
        private BaseRoomController controller;

        MainMoreActionHolder(Dialog mainMoreDialog, View view) {
            this.dialog = mainMoreDialog;
            ButterKnife.bind(this, view);
        }

        public void initActions() {
            // Room info is rendered before the listener is attached, so this first setChecked
            // posts no event.
            updateRoomInfo(controller.getCurrentRoom());
            switchMic.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Each toggle posts action code 4 with target 0, carrying the checked state as
                // muted.
                ManagerActionEvent managerActionEvent = new ManagerActionEvent(4, 0);
                managerActionEvent.setMuted(isChecked);
                EventBus.getDefault().post(managerActionEvent);
            });
        }

        @OnClick(R.id.action_editRoom)
        void setting() {
            if (null == controller) {
                return;
            }
            dialog.dismiss();
            Analytics.logEvent("space_setting", Double.valueOf(1.0));
            LiveRoomSettingActivity.start(ActivityUtils.getActivity(vEditRoom.getContext()),controller.getCurrentRoom());
        }

        @OnClick(R.id.action_changeBg)
        void changeBg() {
            if (null == controller) {
                return;
            }

            dialog.dismiss();
            // The controller loads background image paths and hands them to showImagePicker.
            controller.loadBackgroundImages(this::showImagePicker);
        }

        private void showImagePicker(String[] paths) throws Exception {
            // The picker shows three columns and allows a single, uncounted selection; each chosen
            // event goes to controller.changeBackground.
            ImagePickerHub.getInstance().start(ActivityUtils.getActivity(vChangeBg.getContext()), new ImagePickerArgs.Builder()
                    .setImages(paths)
                    .setSpanCount(3)
                    .setPageTitle("Change Background")
                    .setCountable(false)
                    .setMaxSelectable(1)
                    .build()).subscribe(new ApiObserver() {
                @Override
                public void onNext(Object object) {
                    onImageSelected((ImageSelectEvent) object);
                }

                public void onImageSelected(ImageSelectEvent event) {
                    controller.changeBackground(event);
                }
            });
        }

        @OnClick(R.id.action_changePw)
        void changePw() {
            if (null == controller) {
                return;
            }

            Analytics.logEvent("Space_password", Double.valueOf(1.0));
            LiveRoom room = controller.getCurrentRoom();
            // Passes the room id, private flag and lock code so the password page starts from the
            // room's current state; the sheet is dismissed after the launch.
            LiveRoomSetPasswrodActivity.start(ActivityUtils.getActivity(vChangePw.getContext()),
                    room.getId(), room.isPrivated(), room.getLockcode());

            dialog.dismiss();
        }

        @OnClick(R.id.action_manager)
        void goManagerPage() {
            if (null == controller) {
                return;
            }

            LiveRoom room = controller.getCurrentRoom();
            // Unlike the other actions, this one leaves the sheet open.
            LiveRoomManagerSettingActivity.start(ActivityUtils.getActivity(vManager.getContext()),room.getId());
        }

        public void setController(BaseRoomController controller) {
            // Later controllers are ignored, so rendering and listener setup happen once.
            if (null != this.controller) {
                return;
            }

            this.controller = controller;
            initActions();
        }

        public void setMicChecked(boolean isMic) {
            switchMic.setChecked(isMic);
        }

        public void updateRoomInfo(LiveRoom room) {
            // A count of zero or less shows an empty label.
            if (room.getManagercnt() > 0) {
                tvManagerNum.setText(String.valueOf(room.getManagercnt()));
            } else {
                tvManagerNum.setText("");
            }

            // Only a private room with a non-empty code writes the password; otherwise the
            // previous text stays.
            if (room.isPrivated() && !TextUtils.isEmpty(room.getLockcode())) {
                tvPassword.setText(room.getLockcode());
            }

            // Needs the controller set; it is when this runs through setController.
            switchMic.setChecked(controller.isSpecialMode());
            // An empty or null valid time shows "0".
            tvTime.setText(TextUtils.isEmpty(room.getValid_time()) ? "0" : room.getValid_time());
            tvDiamond.setText(String.valueOf(room.getTotal_income()));
        }
    }

    static class StartMicHolder {
        @BindView(R.id.readyStartMicCDView)
        ReadyStartMicCDView readyStartMicCDView;
        private Dialog dialog;

        StartMicHolder(Dialog dialog, View view) {
            ButterKnife.bind(this, view);
            this.dialog = dialog;
        }

        /**
         * Restarts the countdown view with the given value each time the prompt is shown.
         */
        void setCountdown(long countdown) {
            readyStartMicCDView.startCountdown(countdown);
        }

        @OnClick(R.id.tv_useAudio)
        void userAudio() {
            dialog.dismiss();
            EventBus.getDefault().post(new PushVideoEvent(false));
        }

        @OnClick(R.id.tv_useVideo)
        void useVideo() {
            dialog.dismiss();
            CameraSupportInfo info = CameraSupportChecker.getCameraSupportInfo();
            // No camera info or zero valid cameras: show a toast and fall back to audio, so
            // exactly one PushVideoEvent is posted either way.
            if (info == null || info.getValidCameraNumber() == 0) {
                ToastUtils.showShort(LocaleUtils.getString(R.string.Record_Upload_Camera_Unusable));
                EventBus.getDefault().post(new PushVideoEvent(false));
                return;
            }

            EventBus.getDefault().post(new PushVideoEvent(true));
        }
    }

    static class RoomUpgradeHolder {

        @BindView(R.id.iv_level)
        ImageView ivLevel;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.tv_upgrade_desc)
        TextView tvUpgradeDesc;
        Dialog dialog;

        public RoomUpgradeHolder(Dialog dialog, View roomUpgradeHolder) {
            ButterKnife.bind(this, roomUpgradeHolder);
            this.dialog = dialog;
        }

        @SuppressLint("SetTextI18n")
        public void setRoomLevel(int roomLevel) {
            ivLevel.setImageResource(RoomUserHelper.getLargeLevelIcon(roomLevel));
            tvLevel.setText(String.valueOf(roomLevel));
            tvUpgradeDesc.setText(LocaleUtils.getString(R.string.Room_LevelUpgrade_Msg) + " LV" + roomLevel);
        }

        @OnClick(R.id.iv_close)
        void close() {
            dialog.dismiss();
        }

    }

    static class MicUserActionViewHolder {
        @BindView(R.id.tv_off_mic)
        TextView tvOffMic;
        @BindView(R.id.tv_ban_mic)
        TextView tvBanMic;
        Dialog dialog;
        @BindView(R.id.tv_change_camera)
        TextView tvChangeCamera;
        @BindView(R.id.tv_beauty)
        TextView tvBeauty;
        @BindView(R.id.switch_right)
        UISwitchButton switchRight;
        @BindView(R.id.layout_earphone)
        View layoutEarphone;


        MicUserActionViewHolder(Dialog dialog, View view) {
            ButterKnife.bind(this, view);
            this.dialog = dialog;
        }

        /**
         * Only the first flag is read; it shows or hides the camera switch.
         */
        public void setCameraVisible(boolean visible,boolean allow,boolean earphone) {
            ActivityUtils.setViewsVisibility(visible ? View.VISIBLE : View.GONE, new View[]{tvChangeCamera});


        }

        @OnClick(R.id.tv_off_mic)
        void giveUpMic() {
            // Closes the dialog, then posts the same release event as the action sheet's give-up.
            dialog.dismiss();
            EventBus.getDefault().post(new MicReleaseEvent());
        }

        @OnClick(R.id.tv_change_camera)
        void changeCamera() {
            dialog.dismiss();
            EventBus.getDefault().post(new SwitchCameraEvent());
        }

    }

    static class ReceiveInviteMicViewHolder {
        Dialog dialog;
        /**
         * 0 selects one set of analytics event names; any other value selects the other set.
         */
        private int sourceType;

        ReceiveInviteMicViewHolder(Dialog dialog, View view) {
            ButterKnife.bind(this, view);
            this.dialog = dialog;
        }

        @OnClick(R.id.tv_refuse)
        void refuse() {
            if(sourceType==0){
                Analytics.logEvent("Space_refuse_invite", Double.valueOf(1.0));
            }else{
                Analytics.logEvent("Linkspace_refuse_invite", Double.valueOf(1.0));
            }
            dialog.dismiss();
        }

        @OnClick(R.id.tv_agree)
        void agree() {
            // Only agreeing posts InviteMicEvent; refusing just logs and closes.
            if(sourceType==0){
                Analytics.logEvent("Space_agree_invite", Double.valueOf(1.0));
            }else{
                Analytics.logEvent("Linkspace_agree_invite", Double.valueOf(1.0));
            }
            dialog.dismiss();
            EventBus.getDefault().post(new InviteMicEvent());
        }

        public void setSourceType(int sourceType) {
            this.sourceType=sourceType;
        }
    }
}
