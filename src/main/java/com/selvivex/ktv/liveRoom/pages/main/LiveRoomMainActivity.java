/*
 * Runs the mic stage of a live room: it shows who is on the mic, and it drives a StreamController
 * that either pushes the local stream or plays the mic user's stream. LiveData from
 * LiveRoomController and EventBus events choose what happens. StreamController reports progress as
 * numbered Message codes, and MainHandler maps those codes to the render methods. The controller
 * comes from createRoomController, the mic views from inflateRoomViews, and initRoom needs both to
 * build the StreamController. The static entry methods can fetch room info first, then use the
 * room type to pick which activity to start.
 */
package com.selvivex.ktv.liveRoom.pages.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.selvivex.ktv.event.AboveFinishEvent;
import com.selvivex.ktv.event.FollowChangedEvent;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.live.publisher.model.CameraFilters;
import com.selvivex.ktv.liveRoom.StreamController;
import com.selvivex.ktv.liveRoom.RoomUserHelper;
import com.selvivex.ktv.liveRoom.events.InviteUserEvent;
import com.selvivex.ktv.liveRoom.holders.ManagerActionEvent;
import com.selvivex.ktv.liveRoom.holders.MicUserEvent;
import com.selvivex.ktv.liveRoom.event.SwitchCameraEvent;
import com.selvivex.ktv.liveRoom.holders.EnabledFlag;
import com.selvivex.ktv.liveRoom.holders.MicReleaseEvent;
import com.selvivex.ktv.liveRoom.models.LiveRoom;
import com.selvivex.ktv.liveRoom.models.UserOnMic;
import com.selvivex.ktv.liveRoom.pages.main.controller.BaseRoomController;
import com.selvivex.ktv.liveRoom.pages.main.controller.LiveRoomController;
import com.selvivex.ktv.liveRoom.pages.user.LiveRoomOnlineUserActivity;
import com.selvivex.ktv.liveRoom.view.CountDownTextView;
import com.selvivex.ktv.liveRoom.view.OnMicCDView;
import com.selvivex.ktv.liveRoom.view.RoomAudioEffectView;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.MedalInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.utils.WeakHandler;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import analytics.core.Analytics;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The mic-area views below stay null until inflateRoomViews binds them. liveRoomController is set
 * in createRoomController and streamController in initRoom, and most methods here dereference
 * these without checks.
 */
public class LiveRoomMainActivity extends BaseRoomMainActivity {
	/**
	 * Looked up from the activity's own layout rather than from the inflated stub.
	 */
	private CountDownTextView countDownView;
	FrameLayout container;
	ImageView idleView;
	TextView onMicNickname;
	OnMicCDView onMicCountDown;
	ImageView followOnMic;
	RoomAudioEffectView audioEffectView;
	ImageView audioAvatar;
	View loadingView;

	private LiveRoomController liveRoomController;
	private StreamController streamController;

	/**
	 * In this room type the game button opens the mic list instead of a game.
	 */
	@Override
	protected void onGameButtonClick() {
		openMicList();
	}

	/**
	 * Replaces the game button with the countdown text and passes ts to the view unchanged;
	 * onCountdownFinished reverses the swap.
	 */
	@Override
	protected void onStartMicCountdown(long ts) {
		super.onStartMicCountdown(ts);
		countDownView.setVisibility(View.VISIBLE);
		ivActionGame.setVisibility(View.INVISIBLE);
		countDownView.startCountdown(ts, this::onCountdownFinished);
	}

	/**
	 * Countdown completion callback: hides the countdown and restores the game action button that
	 * onStartMicCountdown hid.
	 */
	private void onCountdownFinished() {
		countDownView.setVisibility(View.GONE);
		ivActionGame.setVisibility(View.VISIBLE);
	}

	/**
	 * renderEmptyMic runs here before any room data may exist, which is why it accepts a null
	 * room. Each click stream keeps only the first tap in any one-second window, and every
	 * subscription is held in disposables.
	 */
	@Override
	protected void setupViews() {
		super.setupViews();
		setupFilterView();
		renderEmptyMic();

		disposables.add(RxView.clicks(followOnMic)
				.throttleFirst(1L, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new ApiObserver<Object>() {
					@Override
					public void onNext(Object o) {
						// The mic user is read at click time, so the button acts on whoever is on
						// the mic now.
						UserOnMic user = liveRoomController.getMicUser();
						// The current user, or any viewer who is not a visitor, gets the profile
						// dialog. A visitor looking at someone else can only follow, and only if
						// not already following.
						if(opensMicUserDialog()) {
							roomDialogHelper.loadUserProfile(RoomUserHelper.fromMicUser(user), true, user.pushVideo,
									liveRoomController.getCurrentRoom().getRole(), false);
						}
						else if (!user.isFollowed()) {
							followUser(user.userid);
						}
					}
				}));
		disposables.add(RxView.clicks(onMicNickname)
				.throttleFirst(1L, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new ApiObserver<Object>() {
					@Override
					public void onNext(Object o) {
						UserOnMic user = liveRoomController.getMicUser();
						// A userid of 0 marks an empty mic; tapping your own nickname also does
						// nothing.
						if (user.userid == 0 || UserSessionManager.isMySelf(user.userid)) {
							return;
						}
						Analytics.logEvent("space_onmicperson", Double.valueOf(1.0));
						roomDialogHelper.showUserProfile(RoomUserHelper.fromMicUser(user), true, user.pushVideo,
								liveRoomController.getCurrentRoom().getRole());
					}
				}));

		// ivSilent is reused as the invite-to-mic button, and onRoomReady hides it for visitors.
		ivSilent.setImageResource(R.drawable.jamspace_inviteonmic);
		disposables.add(RxView.clicks(ivSilent)
				.throttleFirst(1L, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new ApiObserver<Object>() {
					@Override
					public void onNext(Object o) {
						Analytics.logEvent("Space_invitemic", Double.valueOf(1.0));
						roomDialogHelper.showInviteMicFragment();
					}
				}));
	}

	/**
	 * Both branches pass the room id, the viewer's role and 0; select mode opens the picking
	 * variant of the online list.
	 */
	@Override
	protected void openOnlineUsers(boolean isSelectMode) {
		if (isSelectMode) {
			LiveRoomOnlineUserActivity.startForSelect(this, liveRoomController.getRoomId(), liveRoomController.getCurrentRoom().getRole(), 0);
		} else {
			LiveRoomOnlineUserActivity.start(this, liveRoomController.getRoomId(), liveRoomController.getCurrentRoom().getRole(), 0);
		}
	}

	/**
	 * The view works in list positions while StreamController works in filter values. The saved
	 * value is mapped to its index for the initial selection, and the listener maps each chosen
	 * index back to a value.
	 */
	private void setupFilterView() {
		mvFilterView.setData(CameraFilters.FILTERS);
		int index = CameraFilters.indexOfFilterValue(streamController.getSavedFilter());
		mvFilterView.setIndex(index);
		mvFilterView.setOnValueChangListener(this::onFilterSelected);
	}

	/**
	 *
	 * @param filterType 美颜参数
	 */
	private void onFilterSelected(int filterType) {
		int resultType = CameraFilters.getFilterValueAt(filterType);
		streamController.setFilter(resultType);
	}

	@Override
	@SuppressLint("SetTextI18n")
	protected void refreshRoomInfo() {
		super.refreshRoomInfo();
		showOnMicUser(liveRoomController.getMicUser());
	}

	@Override
	protected void releaseResources() {
		super.releaseResources();
		if (streamController != null) {
			streamController.onDestroy();
		}
	}

	@Override
	protected void inflateRoomViews() {
		View view = vsCommon.inflate();
		container = view.findViewById(R.id.fl_container);
		idleView = view.findViewById(R.id.v_idleView);
		onMicNickname = view.findViewById(R.id.tv_onMicNickname);
		onMicCountDown = view.findViewById(R.id.onMicCDView);
		followOnMic = view.findViewById(R.id.iv_followOnMic);
		audioEffectView = view.findViewById(R.id.roomAudioEffectView);
		audioAvatar = view.findViewById(R.id.iv_audioAvatar);
		loadingView = view.findViewById(R.id.loadingView);

		ivActionGame.setImageResource(R.drawable.btn_room_line_mic);
		countDownView = (CountDownTextView) findViewById(R.id.countDownView);
	}

	/**
	 * The ViewModel is scoped to this activity, so the same LiveRoomController survives
	 * configuration changes. It is kept in a typed field as well as returned to the base class.
	 */
	@Override
	protected BaseRoomController createRoomController() {
		liveRoomController = ViewModelProviders.of(this).get(LiveRoomController.class);
		return liveRoomController;
	}

	@Override
	protected void initRoom(int roomId) {
		super.initRoom(roomId);

		roomDialogHelper.setMyRole(0);

		// The container comes from the stub inflated in inflateRoomViews, so that must run before
		// initRoom or the controller gets a null container.
		streamController = new StreamController(this, container, new MainHandler(this));
		getLifecycle().addObserver(streamController);
	}

	/**
	 * With this activity as owner, LiveData delivers only while the activity is started and drops
	 * these observers on destroy.
	 */
	@Override
	protected void observeRoomData() {
		super.observeRoomData();

		liveRoomController.getCountdownData().observe(this, this::onStartMicCountdown);
		liveRoomController.getMicStatus().observe(this, this::onMicStatusChanged);
		liveRoomController.getMicEnabled().observe(this, this::onMicEnabledChanged);
		liveRoomController.getKickOutMessage().observe(this, this::showKickOutMessage);
		liveRoomController.getForbidMessage().observe(this, this::showRoomPrompt);
		liveRoomController.getCurrentMic().observe(this, this::showOnMicUser);
	}

	/**
	 * A null state is treated as 0. 0 plays the remote user's stream, 1 starts recording
	 * as the local mic user, 2 stops local pushing and returns to idle.
	 */
	private void onMicStatusChanged(Integer state) {
		switch (state == null ? 0 : state) {
			case 0:
				playMicUserStream();
				break;
			case 1:
				startLocalPush();
				break;
			case 2:
				leaveMic();
				break;
			default:
				break;
		}
	}

	/**
	 * The room duration caps the mic countdown. This is the only place the stream URLs reach
	 * StreamController.
	 */
	@Override
	protected void onRoomReady() {
		super.onRoomReady();
		onMicCountDown.setMaxSeconds(liveRoomController.getRoomDuration());
		LiveRoom room = liveRoomController.getCurrentRoom();
		ivSilent.setVisibility(room.isVisitor() ? View.GONE : View.VISIBLE);
		streamController.setStreamUrls(room.getPublish_url(), room.getSubscribe_url());
	}

	private void showKickOutMessage(String message) {
		roomDialogHelper.showConfirmDialog(message,null);
	}

	/**
	 * Enables or disables the request-mic button and mirrors the state into the dialog helper's
	 * more menu when that helper exists.
	 */
	private void onMicEnabledChanged(boolean enabled) {
		ivRequestLineMic.setEnabled(enabled);
		if (roomDialogHelper != null) {
			roomDialogHelper.updateMainMoreMic(enabled);
		}
	}

	/**
	 * Every mic change closes open dialogs, posts a MicUserEvent and refreshes the more button
	 * before redrawing. A userid of 0 stops any running stream and shows the idle UI. Otherwise
	 * the countdown starts from the remaining whole seconds: an end 90,500 ms away gives (90500 /
	 * 1000) = 90.
	 */
	private void showOnMicUser(UserOnMic user) {
		dismissRoomDialogs();

		EventBus.getDefault().post(new MicUserEvent(user));

		updateMoreButton();

		if (user.userid == 0) {
			streamController.stopIfRunning();
			renderEmptyMic();
		} else {
			onMicNickname.setVisibility(View.VISIBLE);
			onMicNickname.setText(user.nickname);
			MedalInfo info = user.medalinfo;
			// Without a valid medal the drawables are cleared, so the previous mic user's medal
			// does not linger.
			if (info != null && info.isValid()) {
				onMicNickname.setCompoundDrawablesWithIntrinsicBounds(info.getMedalResource(false),
						0, 0, 0);
			} else {
				onMicNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			followOnMic.setVisibility(View.VISIBLE);

			onMicCountDown.setVisibility(View.VISIBLE);
			onMicCountDown.startCountdown((int) ((user.endtimestamp - System.currentTimeMillis()) / 1000L));

			updateFollowButton(user);

			ImageLoader.with(this).displayCircle(audioAvatar, R.drawable.img_head_middle, ImageResize.MIDDLE.resize(user.headphoto));
		}
	}

	/**
	 * Shows the more icon when a tap would open the profile dialog; otherwise it shows following
	 * or follow.
	 */
	private void updateFollowButton(UserOnMic user) {
		if(opensMicUserDialog()){
			followOnMic.setImageResource(R.drawable.icon_micuser_more);
		}
		else if (user.isFollowed()) {
			followOnMic.setImageResource(R.drawable.btn_room_following);
		} else followOnMic.setImageResource(R.drawable.btn_room_follow);
	}


	/**
	 * True when the mic user is the current user or the viewer is not a visitor. In that case the
	 * follow button opens the profile instead of following.
	 */
	private boolean opensMicUserDialog(){
		UserOnMic micUser = liveRoomController.getMicUser();
		return UserSessionManager.isMySelf(micUser.userid)||!liveRoomController.getCurrentRoom().isVisitor();
	}

	/**
	 * Runs on code 803. Only while the controller is not yet pushing does it enable socket
	 * reconnect, report push success and, when isActive, reapply the saved filter. A repeated
	 * report only redraws, in push mode without loading.
	 */
	private void onPushStreaming() {
		if (!liveRoomController.isPushing()) {
			liveRoomController.setSocketReconnect(true);
			liveRoomController.sendPushSuccess();

			if (liveRoomController.isActive()) {
				streamController.setFilter(streamController.getSavedFilter());
			}
		}
		renderStreamState(true, false);
	}

	/**
	 * The stream is stopped first. Reconnect is disabled and stop-mic is sent only if this client
	 * was pushing, so for a listener this only resets the UI.
	 */
	private void leaveMic() {
		dismissRoomDialogs();
		streamController.stopIfRunning();
		if (liveRoomController.isPushing()) {
			liveRoomController.setSocketReconnect(false);
			liveRoomController.sendStopMic();
		}

		renderEmptyMic();
	}

	@Override
	protected void loadBackground(String url) {
		super.loadBackground(url);
		updateIdleImage(url);
	}

	/**
	 * Playback applies only to someone else on the mic; an empty mic or the current user is skipped.
	 */
	private void playMicUserStream() {
		UserOnMic micUser = liveRoomController.getMicUser();
		if (micUser.userid == 0 || UserSessionManager.isMySelf(micUser.userid)) {
			return;
		}
		// Audio-only mic users (pushVideo false) are passed through as is, so the video-mode flag
		// follows the user's video state.
		streamController.startPlayback(micUser.pushVideo);
	}

	private void renderEmptyMic() {
		Log.w("StreamUI", "renderRoomNoBodyPush");
		onMicNickname.setVisibility(View.INVISIBLE);
		followOnMic.setVisibility(View.GONE);
		onMicCountDown.startCountdown(0);
		onMicCountDown.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);

		audioAvatar.setVisibility(View.GONE);
		audioEffectView.stopAnimation();
		audioEffectView.setVisibility(View.GONE);

		LiveRoom room = liveRoomController.getCurrentRoom();
		// The room can still be null here because this also runs from setupViews; a null
		// background falls back to the idle drawable.
		updateIdleImage(room == null ? null : room.getBgImage());
		idleView.setVisibility(View.VISIBLE);
		showMainUi();
	}

	/**
	 * An empty or null URL shows the idle drawable. A real background gets a transparent idle view
	 * so the background shows through.
	 */
	private void updateIdleImage(String bgUrl) {
		if (TextUtils.isEmpty(bgUrl)) {
			idleView.setImageResource(R.drawable.ic_room_idle);
		} else idleView.setImageResource(R.drawable.transparent);
	}

	/**
	 * Posts AboveFinishEvent with "above_room" and closes dialogs before recording. The avatar is
	 * set to the current user's photo, and isActive plus the song file are passed to
	 * startRecording.
	 */
	private void startLocalPush() {
		EventBus.getDefault().post(new AboveFinishEvent("above_room"));
		dismissRoomDialogs();

		ImageLoader.with(this).displayCircle(audioAvatar, R.drawable.img_head_middle,
				ImageResize.MIDDLE.resize(UserSessionManager.getCurrentUser().getHeadPhoto()));

		streamController.startRecording(liveRoomController.isActive(), liveRoomController.getSongFile());
	}

	/**
	 * Runs on codes 801 and 901 and shows loading over a transparent idle view. When isActive is
	 * false, the avatar and effect animation appear; otherwise they are hidden. The visibility
	 * checks keep the animation from restarting or stopping twice.
	 */
	private void renderStreamPreparing() {
		Log.w("StreamUI", "renderStreamPreparing");
		idleView.setImageResource(R.drawable.transparent);
		idleView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);

		if (!liveRoomController.isActive()) {
			if (audioAvatar.getVisibility() != View.VISIBLE) {
				audioAvatar.setVisibility(View.VISIBLE);
				audioEffectView.startAnimation();
				audioEffectView.setVisibility(View.VISIBLE);
			}

		} else if (audioAvatar.getVisibility() != View.GONE) {
			audioAvatar.setVisibility(View.GONE);
			audioEffectView.stopAnimation();
			audioEffectView.setVisibility(View.GONE);
		}
	}

	/**
	 * isPush picks the source of the video flag: isActive for the local push, the mic user's
	 * pushVideo for playback. Video hides the avatar and idle view, while audio shows them with
	 * the animation. isStreaming only drives the spinner: code 804 gives (true, true) and shows
	 * loading, and 802 gives (true, false) and hides it.
	 */
	private void renderStreamState(boolean isPush, boolean isStreaming) {
		boolean isVideo = isPush ? liveRoomController.isActive() : liveRoomController.getMicUser().pushVideo;
		Log.w("StreamUI", "renderStreamPrepared isPush " + isPush + ",showLoading " + isStreaming + ", isVideo " + isVideo);
		if (isVideo) {
			if (audioAvatar.getVisibility() != View.GONE) {
				audioAvatar.setVisibility(View.GONE);
				audioEffectView.setVisibility(View.GONE);
				audioEffectView.stopAnimation();
			}

			if (idleView.getVisibility() != View.GONE) {
				idleView.setVisibility(View.GONE);
			}
		} else {
			if (audioAvatar.getVisibility() != View.VISIBLE) {
				audioAvatar.setVisibility(View.VISIBLE);
				audioEffectView.setVisibility(View.VISIBLE);
				audioEffectView.startAnimation();
			}
			if (idleView.getVisibility() != View.VISIBLE) {
				idleView.setImageResource(R.drawable.transparent);
				idleView.setVisibility(View.VISIBLE);
			}
		}

		if (loadingView.getVisibility() != View.VISIBLE && isStreaming) {
			loadingView.setVisibility(View.VISIBLE);
		} else if (loadingView.getVisibility() != View.GONE && !isStreaming) {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFollowChanged(FollowChangedEvent event) {
		UserOnMic micUser = liveRoomController.getMicUser();
		if (micUser.userid == event.getUserId()) {
			micUser.setFollow(event.isFollow());
			updateFollowButton(micUser);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void stopSelfMicEvent(MicReleaseEvent event) {
		renderEmptyMic();
		liveRoomController.stopMicConnection();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void switchCamera(SwitchCameraEvent event) {
		Analytics.logEvent("space_camera", Double.valueOf(1.0));
		streamController.switchCamera();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void togglePlayBack(EnabledFlag event) {
		streamController.setAccompanyEnabled(event.isEnabled());
	}

	/**
	 * minValue selects the action. Code 1 logs the event and passes maxValue to sendKickOffMic.
	 * Code 4 returns early when the event's muted flag already equals isSpecialMode. Otherwise
	 * special mode sends a ban and logs status "0", and normal mode sends a recover and logs
	 * status "1".
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void handleManagerAction(ManagerActionEvent event) {
		super.handleManagerAction(event);
		switch (event.minValue) {
			case 1:
				Analytics.logEvent("space_kickoffmic", Double.valueOf(1.0));
				liveRoomController.sendKickOffMic(event.maxValue);
				break;
			case 4:
				if (event.isMuted() == liveRoomController.isSpecialMode())return;

				HashMap<String, String> param = new HashMap<>();
				if (liveRoomController.isSpecialMode()){
					liveRoomController.sendBanMic();
					param.put("status", "0");
				}
				else {
					liveRoomController.sendRecoverMic();
					param.put("status", "1");
				}
				Analytics.logEventWithParams("Space_usemic_status",param);
				break;
		}
	}

	/**
	 * Invites the event's user with -1 as the second argument; nothing is sent before the
	 * controller exists.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleInvite(InviteUserEvent event) {
		if (liveRoomController != null) {
			liveRoomController.inviteToMic(event.getUserId(), -1);
		}
	}

	/**
	 * Uses room type 0 and the asynchronous path.
	 */
	public static void enterRoom(Activity activity, int roomId) {
		enterRoomWithType(activity, roomId, 0);
	}

	public static void enterRoomWithType(Activity activity, int roomId, int roomType) {
		enterRoomFetching(activity, roomId, roomType, false);
	}

	/**
	 * With synchronize true, the given type decides the screen at once. Otherwise the room info is
	 * fetched first, and its own id and room type are used. The caller is held through a
	 * WeakReference, so nothing opens if that activity has been collected. An API error opens
	 * nothing.
	 */
	public static void enterRoomFetching(final Activity activity, int roomId, int roomType, boolean synchronize) {
		if (synchronize) {
			startRoomActivity(activity, roomId, roomType);
			return;
		}
		final WeakReference<Activity> activityRef = new WeakReference<>(activity);
		ApiServices.partyRoomApi().getPartyInfos(roomId).compose(RxUtils.singleSchedulers()).subscribe(new ApiErrorHandlingObserver() {
			@Override
			public void onApiError(ApiCommonError error) {

			}

			@Override
			public void onSuccess(Object result) {
				openRoom((LiveRoom) result);
			}

			public void openRoom(LiveRoom room) {
				Activity activity = activityRef.get();
				if (activity == null) {
					return;
				}
				startRoomActivity(activity, room.getId(), room.getRoomtype());
			}
		});
	}

	/**
	 * Room type 1 opens LiveRoomRtcActivity and any other value opens this activity, with the id
	 * passed as the "roomId" extra.
	 */
	private static void startRoomActivity(Activity activity, int roomId, int roomType) {
		Intent intent = new Intent(activity,
				roomType == 1 ? LiveRoomRtcActivity.class : LiveRoomMainActivity.class);
		intent.putExtra("roomId", roomId);
		activity.startActivity(intent);
	}

	/**
	 * Maps StreamController status codes to render calls. 801 and 901 show preparing; 802 and 805
	 * render the push without loading, and 804 with it. 803 runs onPushStreaming, and 806, 810 and
	 * 910 reset to the empty mic. 902 and 904 render playback without loading, and 903 with it.
	 * Other codes are ignored.
	 */
	private static class MainHandler extends WeakHandler<LiveRoomMainActivity> {
		MainHandler(LiveRoomMainActivity activity) {
			super(activity);
		}

		@Override
		protected void onMessage(LiveRoomMainActivity activity, Message msg) {
			switch (msg.what) {
				case 801:
				case 901:
					activity.renderStreamPreparing();
					break;
				case 802:
				case 805:
					activity.renderStreamState(true, false);
					break;
				case 803:
					activity.onPushStreaming();
					break;
				case 804:
					activity.renderStreamState(true, true);
					break;
				case 806:
				case 810:
				case 910:
					activity.renderEmptyMic();
					break;
				case 902:
				case 904:
					activity.renderStreamState(false, false);
					break;
				case 903:
					activity.renderStreamState(false, true);
					break;
				case 1234:
					// the carried value is read but not acted on
					((Integer) msg.obj).intValue();
					break;
				default:
					break;
			}
		}
	}
}
