/*
 * Runs the main screen of a live room: it binds the layout, builds a room controller through the
 * abstract factory createRoomController, and routes the controller's streams, EventBus events and
 * button clicks to chat tabs, gift animations, dialogs and analytics. onCreate must call initRoom
 * before setupViews, because that method uses the controller, the gift queue and the
 * dialog helper that initRoom creates. Every exit path goes through releaseResources and finish.
 * Subclasses supply the controller and the online-user list opener, and may override hooks such as
 * inflateRoomViews, onGameButtonClick, onRoleChanged and onNewRoomRedirect.
 */
package com.selvivex.ktv.liveRoom.pages.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.analytics.AppsFlyerTracker;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.event.AboveFinishEvent;
import com.selvivex.ktv.event.ChangeGiftTargetEvent;
import com.selvivex.ktv.event.FollowChangedEvent;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.live.publisher.view.VideoPickerFilterView;
import com.selvivex.ktv.liveRoom.RoomUserHelper;
import com.selvivex.ktv.liveRoom.holders.ChooseSongEvent;
import com.selvivex.ktv.liveRoom.holders.ChooseVideoFilterEvent;
import com.selvivex.ktv.liveRoom.holders.InviteMicEvent;
import com.selvivex.ktv.liveRoom.holders.ManagerActionEvent;
import com.selvivex.ktv.liveRoom.holders.PushVideoEvent;
import com.selvivex.ktv.liveRoom.holders.ReplyEvent;
import com.selvivex.ktv.liveRoom.holders.RoomChangeEvent;
import com.selvivex.ktv.liveRoom.holders.RoomPrivacyEvent;
import com.selvivex.ktv.liveRoom.holders.UserSelectEvent;
import com.selvivex.ktv.liveRoom.holders.WhisperEvent;
import com.selvivex.ktv.liveRoom.models.LiveRoom;
import com.selvivex.ktv.liveRoom.models.MicUser;
import com.selvivex.ktv.liveRoom.models.UserOnMic;
import com.selvivex.ktv.liveRoom.pages.adminroom.LiveRoomRankBannerFragment;
import com.selvivex.ktv.liveRoom.pages.main.controller.BaseRoomController;
import com.selvivex.ktv.liveRoom.pages.user.LiveRoomMicListActivity;
import com.selvivex.ktv.liveRoom.view.RoomDialogHelper;
import com.selvivex.ktv.liveRoom.view.RoomInputDialog;
import com.selvivex.ktv.liveRoom.view.RoomLevelProcessView;
import com.selvivex.ktv.media.CameraSupportChecker;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.CameraSupportInfo;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.gift.DriverAnimView;
import com.selvivex.ktv.pages.gift.GlobalGiftView;
import com.selvivex.ktv.pages.gift.SmallGiftView;
import com.selvivex.ktv.pages.gift.model.GiftInfo;
import com.selvivex.ktv.pages.gift.model.GiftPlayTask;
import com.selvivex.ktv.pages.gift.model.SendGiftResponse;
import com.selvivex.ktv.pages.gift.send.GiftAnimQueue;
import com.selvivex.ktv.pages.gift.send.GiftSendPanel;
import com.selvivex.ktv.pages.gift.view.UserSendGiftView;
import com.selvivex.ktv.pages.personal.activities.BrowserActivity;
import com.selvivex.ktv.pages.player.widget.FloatAdView;
import com.selvivex.ktv.social.SocialProvider;
import com.selvivex.ktv.social.ShareResult;
import com.selvivex.ktv.social.share.ShareManager;
import com.selvivex.ktv.ui.widget.BadgeView;
import com.selvivex.ktv.ui.widget.CircleWaveProgressView;
import com.selvivex.ktv.ui.widget.LoadingDialog;
import com.selvivex.ktv.utils.AppPrefs;
import com.selvivex.ktv.utils.CustomDialog;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.DrawerListenerAdapter;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.pager.PageChangeListenerAdapter;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.ktv.websocket.Protocol;
import com.selvivex.sing.R;

import analytics.core.Analytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base for room screens; the concrete subclass decides which BaseRoomController drives
 * the room and how the online-user list is opened.
 */
public abstract class BaseRoomMainActivity extends SelvivexBaseActivity {
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_room_cover)
    ImageView ivRoomCover;
    @BindView(R.id.tv_room_peopleCount)
    TextView tvRoomPeopleCount;
    @BindView(R.id.tv_room_id)
    TextView tvRoomId;
    @BindView(R.id.smallGiftView)
    SmallGiftView smallGiftView;
    @BindView(R.id.driverAnimView)
    DriverAnimView driverAnimView;
    @BindView(R.id.globalGiftView)
    GlobalGiftView globalGiftView;
    @BindView(R.id.roomLevelView)
    RoomLevelProcessView roomLevelView;
    @BindView(R.id.tv_roomPeople_label)
    TextView tvRoomPeopleLabel;
    @BindView(R.id.icDrawer)
    ImageView icDrawer;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.privateChatNum)
    BadgeView privateChatNum;
    @BindView(R.id.chat_tabs)
    TabLayout chatTabs;
    @BindView(R.id.screen_viewpager)
    ViewPager screenViewPager;
    @BindView(R.id.iv_request_line_mic)
    ImageView ivRequestLineMic;
    @BindView(R.id.ivActionChat)
    ImageView ivActionChat;
    @BindView(R.id.ivActionMore)
    ImageView ivActionMore;
    @BindView(R.id.ivActionGame)
    ImageView ivActionGame;
    @BindView(R.id.song_download_progress)
    CircleWaveProgressView songDownloadProgressView;
    @BindView(R.id.tv_cancel_download)
    TextView tvCancelDownload;
    @BindView(R.id.ivActionGift)
    ImageView ivActionGift;
    @BindView(R.id.mv_filter_view)
    VideoPickerFilterView mvFilterView;
    @BindView(R.id.ic_action_share)
    ImageView ivActionShare;
    @BindView(R.id.tv_save_mv_filter)
    TextView tvSaveMvFilter;
    @BindView(R.id.iv_mv_filter_mask)
    ImageView ivMvFilterMask;
    @BindView(R.id.iv_silent)
    ImageView ivSilent;
    //for gift send
    @BindView(R.id.svgaView)
    UserSendGiftView userSendGiftView;
    @BindView(R.id.tv_tip_share)
    View tvTipShare;
    @BindView(R.id.floatAdView)
    FloatAdView floatAdView;
    /**
     * Holds the click, tab and API subscriptions created here; releaseResources calls clear() on it
     * as part of teardown.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds one public-chat fragment (index 0) and one whisper fragment (index 1), filled lazily
     * by the pager adapter; onMessage drops messages until both slots are set.
     */
    private ScreenFragment[] screenFragments = new ScreenFragment[2];
    @BindView(R.id.vsRct)
    ViewStub vsRct;
    @BindView(R.id.vsHostMic)
    ViewStub vsHostMic;
    @BindView(R.id.vsCommon)
    ViewStub vsCommon;
    /**
     * Created in initRoom and added to the lifecycle there, so it is null before initRoom runs.
     */
    protected RoomDialogHelper roomDialogHelper;
    private LoadingDialog roomLoadingDialog;
    /**
     * Created once in initRoom by the subclass factory; nearly every handler reads room id, mic
     * user and room state from it.
     */
    private BaseRoomController roomController;
    private Dialog passwordDialog;
    private RoomInputDialog chatInputDialog;
    private GiftSendPanel giftSender;
    /**
     * Queue for gift animations; it plays only while the PlayGuard set in initRoom allows it, and
     * is released from releaseResources.
     */
    private GiftAnimQueue giftPlayQueue;
    private LiveRoomRankBannerFragment rankBannerFragment;
    /**
     * Stays null when no PowerManager is available; onResume and onPause both check for null
     * before use.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Only cleared here, by onCancelDownloadConfirm, which does nothing while this is null.
     */
    private ApiObserver<Integer> downloadDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The EventBus call comes before the room id check, so the early finish below still leaves
        // the teardown check in releaseResources to find it.
        EventBus.getDefault().register(this);
        // A missing "roomId" extra gives 0, which counts as no room and closes the screen before
        // any layout is set.
        final int roomId = getIntent().getIntExtra("roomId", 0);
        if (roomId == 0) {
            finish();
            return;
        }

        setContentView(R.layout.a_live_room_main);
        ButterKnife.bind(this);
        enableFullscreenLayout();
        setLightStatusBar(false);
        // Analytics run before the room is initialised, so they do not depend on the controller.
        trackEnterRoom();
        inflateRoomViews();

        // initRoom must come before setupViews: that method binds gift views to
        // giftPlayQueue and wires click handlers that read roomController and roomDialogHelper.
        initRoom(roomId);

        setupViews();

        // reconnect is the last step, after every observer and click handler is in place.
        roomController.reconnect();
    }

    private void trackEnterRoom() {
        // When no region code is available the page falls back to "SpaceListPage", and the same
        // page value goes into both analytics calls.
        String page = AnalyticsEvents.getRegionCode();
        if (TextUtils.isEmpty(page)) {
            page = "SpaceListPage";
        }
        HashMap<String, String> params = new HashMap();
        params.put("page", page);
        Analytics.logEventWithParams("space_enter", params);

        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("page", page);
        extendParams.put("action", "Join_Room");
        Analytics.logEvent(extendParams);
    }

    /**
     * Sets up the chat pager, the chat input dialog, the rank banner, the
     * gift views and all the throttled click handlers of the room UI.
     */
    protected void setupViews() {
        setupChatPager();
        chatInputDialog = new RoomInputDialog(this, new RoomInputDialog.OnSendListener() {
            @Override
            public void onSend(String msg) {

            }

            @Override
            public void onSendWhisper(String name, String text) {
                // A whisper is sent only when isMuted() returns false; otherwise a toast is shown
                // and nothing is sent.
                if (roomController.isMuted()) {
                    ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Tips_YouForbidChat));
                } else {
                    roomController.sendPrivateChat(name, text);
                }
            }

            @Override
            public void onSendReply(String name, String text) {
                if (roomController.isMuted()) {
                    ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Tips_YouForbidChat));
                } else {
                    // Public replies are gated by the same isMuted() check, and a success event is
                    // logged only after sendChat is called.
                    roomController.sendChat(name, text);
                    Analytics.logEvent(
                            "space_commentsuccess",
                            1D);
                }
            }
        });

        showRankBanner();
        adjustGiftViewPosition();
        updateMoreButton();

        // init user send gift view
        userSendGiftView.setUser(UserSessionManager.getCurrentUser());
        // The send-gift view is bound to the queue and then hidden at once; it stays hidden until
        // the queue shows it.
        giftPlayQueue.bindGiftView(userSendGiftView);
        giftPlayQueue.hideGiftView();

        // The share tip shows only until the share button has been pressed once, because that
        // click calls AppPrefs.markTipShareShown.
        if (!AppPrefs.isShowTipShare()) {
            tvTipShare.setVisibility(View.VISIBLE);
        }

        floatAdView.loadAd(7);

        drawerLayout.addDrawerListener(new DrawerListenerAdapter() {
            @Override
            public void onDrawerOpened(View drawerView) {
                Analytics.logEvent(
                        "space_play_rank",
                        1D);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The drawer icon is hidden while the drawer is even slightly open and shown again
                // only at offset 0; the visibility checks skip redundant setVisibility calls
                // during the slide.
                if (slideOffset != 0 && icDrawer.getVisibility() != View.GONE) {
                    icDrawer.setVisibility(View.GONE);
                } else if (slideOffset == 0 && icDrawer.getVisibility() != View.VISIBLE) {
                    icDrawer.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each action button uses the same chain: RxView on the view, e(1, TimeUnit.SECONDS),
        // delivery on the Android main thread, and an ApiObserver whose onNext does the action.
        disposables.add(RxView.clicks(ivClose)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object ignore) {
                        Analytics.logEvent(
                                "space_leave",
                                1D);
                        // The close button follows the same path as the back key, so an open right
                        // drawer is closed instead of leaving the room.
                        handleExit();
                    }
                }));

        // The people label and the people count both call onPeopleClick, which asks the subclass
        // to open the online-user list.
        disposables.add(RxView.clicks(tvRoomPeopleLabel)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object ignored) {
                        onPeopleClick();
                    }
                }));

        disposables.add(RxView.clicks(tvRoomPeopleCount)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object ignored) {
                        onPeopleClick();
                    }
                }));

        disposables.add(RxView.clicks(ivRequestLineMic)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object ignored) {
                        requestLineMic();
                    }
                }));

        disposables.add(RxView.clicks(ivActionChat)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object ignored) {
                        showChatInput(false);
                    }
                }));

        disposables.add(RxView.clicks(ivActionMore)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object ignored) {
                        Analytics.logEvent(
                                "space_more",
                                1D);
                        // The room is refreshed before the more dialog opens, so the dialog is
                        // given the controller with its latest data.
                        roomController.refreshRoom();
                        roomDialogHelper.showMainMoreDialog(roomController);
                    }
                }));


        disposables.add(RxView.clicks(ivActionGame)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object ignored) {
                        // The game button only calls the overridable hook onGameButtonClick,
                        // which does nothing in this base class.
                        onGameButtonClick();
                    }
                }));

        // The progress ring and the cancel label both lead to the same confirm dialog in
        // cancelDownload.
        disposables.add(RxView.clicks(songDownloadProgressView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object ignored) {
                        cancelDownload();
                    }
                }));

        disposables.add(RxView.clicks(tvCancelDownload)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object ignored) {
                        cancelDownload();
                    }
                }));

        disposables.add(RxView.clicks(ivActionGift)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object ignored) {
                        sendGift();
                    }
                }));

        disposables.add(RxView.clicks(ivActionShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object ignored) {
                        // The tip is hidden and marked shown before sharing, so it never comes
                        // back, even if the share is cancelled.
                        tvTipShare.setVisibility(View.GONE);
                        AppPrefs.markTipShareShown();

                        shareRoom();
                    }
                }));

        disposables.add(RxView.clicks(tvSaveMvFilter)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object ignored) {
                        // Saving the filter only restores the normal controls through showMainUi;
                        // no filter value is read here.
                        showMainUi();
                    }
                }));

        disposables.add(RxView.clicks(smallGiftView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object ignored) {
                        Protocol.SmallGift currentGiftForDisplay = smallGiftView.getCurrentGift();
                        // Tapping the small gift banner opens a profile only for another user's
                        // gift; the boolean tells the profile dialog whether the sender is the
                        // user currently on the mic.
                        if (currentGiftForDisplay != null && !UserSessionManager.isMySelf(currentGiftForDisplay.userid)) {
                            roomDialogHelper.showUserProfile(
                                    RoomUserHelper.fromProtocolUser(currentGiftForDisplay),
                                    currentGiftForDisplay.userid == roomController.getMicUser().userid,
                                    roomController.getMicUser().pushVideo, roomController.getCurrentRoom().getRole());
                        }
                    }
                }));

        disposables.add(RxView.clicks(globalGiftView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object ignored) {
                        Protocol.GlobalGift currentGiftForDisplay = globalGiftView.getCurrentGift();
                        // A global gift from the current room does nothing; for a gift from
                        // another room, confirming the dialog leaves this room and opens that one.
                        if (currentGiftForDisplay != null && currentGiftForDisplay.roomid != roomController.getRoomId()) {
                            Analytics.logEvent("space_gift_lg", 1D);
                            DialogUtils.showConfirmDialog(BaseRoomMainActivity.this,
                                    LocaleUtils.getString(R.string.Room_Dialog_JoinOtherRoom), () -> joinGiftRoom(currentGiftForDisplay));
                        }
                    }

                    private void joinGiftRoom(@NonNull Protocol.GlobalGift gift) {
                        openRoomById(gift.roomid);
                    }
                }));

        // The drawer icon uses a 500 ms window instead of one second, like the room level view
        // below.
        disposables.add(RxView.clicks(icDrawer)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object ignored) {
                        // When isDrawerOpen(Gravity.RIGHT) returns true the handler stops;
                        // otherwise it calls openDrawer(Gravity.RIGHT) on the drawer layout.
                        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                            return;
                        }
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                }));

        disposables.add(RxView.clicks(roomLevelView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The rule page URL is the CDN base plus a localized path, with the room
                        // id added as a query parameter; for room 123 it ends in "?roomid=123".
                        String url = Uri.parse(
                                BaseApi.cdnUrl + LocaleUtils.getString(R.string.room_level_rule_url))
                                .buildUpon()
                                .appendQueryParameter("roomid", String.valueOf(roomController.getRoomId()))
                                .toString();
                        BrowserActivity.openBrowser(BaseRoomMainActivity.this, url);
                    }
                }));
    }

    /**
     * Builds a two-tab pager whose fragments are created on demand and cached in screenFragments,
     * so each tab's click streams are bound only once.
     */
    private void setupChatPager() {
        screenViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A fragment is made and its click streams bound only the first time a position is
                // asked for; later calls return the cached one.
                if (screenFragments[position] == null) {
                    screenFragments[position] = new ScreenFragment();
                    switch (position) {
                        case 0: {
                            bindPublicTab(screenFragments[0]);
                            break;
                        }
                        case 1: {
                            bindWhisperTab(screenFragments[1]);
                            break;
                        }
                    }
                }

                return screenFragments[position];
            }

            @Override
            public int getCount() {
                // The count is always 2, the fixed length of screenFragments.
                return screenFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Any position other than 0 gets the whisper label.
                if (position == 0) {
                    return LocaleUtils.getString(R.string.Room_PublicChat_Label);
                }
                return LocaleUtils.getString(R.string.Room_Whisper_Label);
            }
        });
        chatTabs.setupWithViewPager(screenViewPager);

        screenViewPager.addOnPageChangeListener(new PageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                // Opening the whisper tab clears the unread badge; onMessage adds to the badge
                // only while another tab is selected.
                if (position == 1) {
                    privateChatNum.setCount(0);
                }
            }
        });

        chatTabs.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the badge is placed only on the first
                // pre-draw.
                chatTabs.getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    // The TextView is found by walking the TabLayout's child views: the second
                    // child of its first child is taken as the strip. Any change in that structure
                    // throws here, and the catch block keeps the screen running.
                    LinearLayout strip = (LinearLayout) ((LinearLayout) chatTabs.getChildAt(0)).getChildAt(1);
                    View targetView = null;
                    int childCount = strip.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = strip.getChildAt(i);
                        if (childAt instanceof TextView) {
                            targetView = childAt;
                            break;
                        }
                    }
                    if (targetView == null) {
                        return true;
                    }
                    int[] location = new int[2];
                    targetView.getLocationInWindow(location);

                    // The badge sits over the tab text's top right corner: x = text left + text
                    // width - 2/3 badge width, y = text top - half badge height. For a text at
                    // (100, 300) that is 80 wide, and a 30x20 badge, the badge goes to (160, 290).
                    privateChatNum.setX(location[0] + targetView.getMeasuredWidth() - privateChatNum.getMeasuredWidth() * 2 / 3F);
                    privateChatNum.setY(location[1] - privateChatNum.getMeasuredHeight() / 2F);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns true so that this frame is drawn.
                return true;
            }
        });
    }

    /**
     * Public tab: a profile tap opens the profile dialog and a reply tap fills the chat input
     * through replyUser.
     */
    private void bindPublicTab(ScreenFragment fragment) {
        disposables.add(fragment.whisperUsers()
                .subscribe(this::onUserProfileClick));
        disposables.add(fragment.replyUsers()
                .subscribe(this::replyToUser));
    }

    private void onUserProfileClick(SimpleUserInfo info) throws Exception {
        Analytics.logEvent(
                "space_person",
                1D);

        // The boolean passed on is true when the tapped user is the user now on the mic.
        final UserOnMic micUser = roomController.getMicUser();
        roomDialogHelper.showUserProfile(
                info, micUser.userid == info.getUserId(),
                micUser.pushVideo, roomController.getCurrentRoom().getRole());
    }

    private void replyToUser(SimpleUserInfo info) throws Exception {
        replyUser(new ReplyEvent(info.getUserId(), info.getNickName()));
    }

    /**
     * Whisper tab: a profile tap behaves as in the public tab, but a reply tap opens whisper mode
     * through whisper().
     */
    private void bindWhisperTab(ScreenFragment fragment) {
        disposables.add(fragment.whisperUsers()
                .subscribe(this::onWhisperUserClick));
        disposables.add(fragment.replyUsers()
                .subscribe(this::whisperUser));
    }

    private void onWhisperUserClick(SimpleUserInfo info) throws Exception {
        Analytics.logEvent(
                "space_person",
                1D);

        final UserOnMic micUser = roomController.getMicUser();
        roomDialogHelper.showUserProfile(
                info, micUser.userid == info.getUserId(),
                micUser.pushVideo, roomController.getCurrentRoom().getRole());
    }

    private void whisperUser(SimpleUserInfo info) throws Exception {
        whisper(new WhisperEvent(info.getUserId(), info.getNickName()));
    }

    private void showRankBanner() {
        // The banner is created with a single-space argument and added to slideContainer;
        // onMessage and onRoomChange later pass announcements to it.
        rankBannerFragment = LiveRoomRankBannerFragment.newInstance(" ");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.slideContainer, rankBannerFragment)
                .commit();
    }

    /**
     * The current room is fully released and finished before the new room activity is started.
     */
    private void openRoomById(int roomId) {
        exitRoom();
        LiveRoomMainActivity.enterRoom(this, roomId);
    }

    private void adjustGiftViewPosition() {
        // The send-gift view's y is set only once, on the first pre-draw, when smallGiftView has a
        // laid-out position.
        smallGiftView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                smallGiftView.getViewTreeObserver().removeOnPreDrawListener(this);
                // sendY is 55 dp above the small gift view; at y = 800 px and a density of 3 that
                // is 800 - 165 = 635.
                int sendY = (int) (smallGiftView.getY() - DisplayUtils.dpToPx(55));
                userSendGiftView.setSendY(sendY);
                return true;
            }
        });
    }

    private void shareRoom() {
        Analytics.logEvent("space_share", 1D);

        // shareManager is created on first use and reused for later shares.
        if (shareManager == null) {
            shareManager = new ShareManager(this);
        }
        // Only a successful share gives feedback; errors and cancels are ignored.
        shareManager.shareWithDialog(roomController.getCurrentRoom().generateShareContent(),
                roomController.getCurrentRoom().isOwner(), new SocialProvider.ResultCallback<ShareResult>() {
                    @Override
                    public void onSuccess(ShareResult data) {
                        ToastUtils.showShort(LocaleUtils.getString(R.string.Share_Success_Tip));
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void sendGift() {
        Analytics.logEvent(
                "space_gift",
                1D);

        // A mic user id of 0 or less means no one is on the mic, so the panel opens with target 0
        // and an empty name.
        if (roomController.getMicUser().userid <= 0) {
            giftSender.showPanel(roomController.getRoomId() + "", 0, "");
        } else {
            giftSender.showPanel(roomController.getRoomId() + "", roomController.getMicUser().userid, roomController.getMicUser().nickname);
        }
    }

    private void cancelDownload() {
        Analytics.logEvent("space_canceladdmic", 1D);

        // The confirm dialog cannot be dismissed with back; the negative button only closes it,
        // and the positive one runs onCancelDownloadConfirm.
        CustomDialog cancelDialog = DialogUtils.showConfirm(
                this,
                LocaleUtils.getString(R.string.Room_CancelDownloadConfirm_Message),
                null,
                LocaleUtils.getString(R.string.Room_CancelDownloadConfirm_Ok),
                LocaleUtils.getString(R.string.Room_CancelDownloadConfirm_Cancel),
                this::onCancelDownloadConfirm,
                BaseRoomMainActivity::dismissDialog);
        cancelDialog.setCancelable(false);
        cancelDialog.show();
    }

    private void onCancelDownloadConfirm(DialogInterface dialog, int which) {
        // The subscription is disposed, taken out of the composite and cleared before the buttons
        // are reset, so a second confirm does nothing.
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
            disposables.remove(downloadDisposable);
            downloadDisposable = null;
            resetDownloadUi();
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    protected void openMicList() {
        Analytics.logEvent("space_miclist", 1D);

        LiveRoomMicListActivity.start(this, roomController.getRoomId(), roomController.getCurrentRoom().getRole(),
                roomController.getMicUser());
    }

    /**
     * Starts by hiding the button, so it stays hidden whenever there is no controller or room; it
     * is shown only for the room owner.
     */
    protected void updateMoreButton() {
        ivActionMore.setVisibility(View.GONE);
        if (roomController == null) {
            return;
        }
        LiveRoom room = roomController.getCurrentRoom();
        if (room == null) {
            return;
        }

        ivActionMore.setVisibility(room.isOwner() ? View.VISIBLE : View.GONE);
    }

    protected void followUser(final int userId) {
        Analytics.logEvent(
                "space_person_follow",
                1D);

        // Once follow completes, a FollowChangedEvent with value 1 is posted so other screens can
        // update; API errors are ignored.
        disposables.add(ApiServices.userRelationApi()
                .followUser(userId)
                .compose(RxUtils.completableSchedulers())
                .subscribeWith(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                        EventBus.getDefault().post(new FollowChangedEvent(userId, 1));
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {

                    }
                }));
    }

    /**
     * Called with false from the people label and count, and with true when a change-gift-target
     * event arrives.
     */
    abstract void openOnlineUsers(boolean forSelect);

    /**
     * Overridable hook called from onCreate before initRoom; it does nothing here.
     */
    protected void inflateRoomViews() {
        // NOP
    }

    /**
     * Overridable hook called by the game button; it does nothing here.
     */
    protected void onGameButtonClick() {
        // NOP
    }

    private void onPeopleClick() {
        openOnlineUsers(false);
    }

    /**
     * The dialog is shown only if hidden, but the whisper mode is always set, so calling this
     * again on an open dialog still switches the mode.
     */
    private void showChatInput(boolean isWhisper) {
        if (!chatInputDialog.isShowing()) {
            chatInputDialog.show();
        }
        chatInputDialog.setWhisperMode(isWhisper);
        Analytics.logEvent(
                "space_comment",
                1D);
    }

    private void requestLineMic() {
        // Queueing for the mic needs a joined room and special mode; each failed check shows its
        // own toast and stops before any request.
        if (!roomController.isJoined()) {
            ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Tips_WsDisconn));
            return;
        }

        if (!roomController.isSpecialMode()) {
            ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Tips_ForbidLineMic));
            return;
        }
        Analytics.logEvent("space_addmic", 1D);
        // The same -1 slot is used when a song is chosen and when a mic invite is accepted, but
        // those paths skip the two checks above.
        joinMic(-1); //点击排麦，slot设置为-1
    }

    /**
     * The returned MicUser array is not used; success only shows a toast and logs an event.
     */
    private void joinMic(long slot) {
        disposables.add(ApiServices.partyRoomApi()
                .lineMic(roomController.getRoomId(), slot)
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiObserver<MicUser[]>() {
                    @Override
                    public void onNext(MicUser[] micUsers) {
                        onJoinSuccess(micUsers);
                    }

                    void onJoinSuccess(MicUser[] micUsers) {
                        ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Tips_JoinMicSuccess));
                        Analytics.logEvent(
                                "space_addmicsuccess",
                                1D);
                    }

                }));
    }

    private void updateLevel(@NonNull LiveRoom.LevelInfo levelInfo) {
        // The level view becomes visible the first time level info arrives and stays visible
        // afterwards.
        if (roomLevelView.getVisibility() != View.VISIBLE) {
            roomLevelView.setVisibility(View.VISIBLE);
        }
        roomLevelView.updateProgress(levelInfo.getLevel(), levelInfo.getExp(), levelInfo.getUp_exp());
    }

    private void showRoomUpgradeDialog(int level) {
        roomDialogHelper.showRoomUpgradeDialog(level);
    }

    /**
     * Back never leaves at once; it goes through handleExit, like the close button.
     */
    @Override
    public void onBackPressed() {
        handleExit();
    }

    private void handleExit() {
        // When isDrawerOpen(Gravity.RIGHT) returns true, closeDrawer(Gravity.RIGHT) is called and
        // the exit dialog is skipped.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }
        roomDialogHelper.showExitDialog();
    }

    @SuppressLint("SetTextI18n")
    protected void refreshRoomInfo() {
        final LiveRoom room = roomController.getCurrentRoom();
        tvRoomId.setText(LocaleUtils.getString(R.string.Room_Id_Label) + ": " + room.getId());

        // The cover is loaded only when set, with the small head image as placeholder; background
        // loading handles a null URL itself.
        if (room.getCover() != null) {
            ImageLoader.with(this).displayCircle(ivRoomCover, R.drawable.img_head_small,
                    ImageResize.MIDDLE.resize(room.getCover()));
        }

        if (room.getLevelInfo() != null) {
            updateLevel(room.getLevelInfo());
        }

        updateMoreButton();
        loadBackground(room.getBgImage());
    }

    /**
     * Runs from exitRoom, redirectToRoom and onDestroy, so it may run twice. Fields set to null
     * after release, and the EventBus check, make later calls skip those steps.
     */
    protected void releaseResources() {
        // The unregister(this) call runs only when isRegistered(this) returns true.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        disposables.clear();
        if (roomController != null) {
            roomController.onCleared();
        }

        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
            passwordDialog = null;
        }
        // The chat dialog is dismissed and cleared only if it is showing; a hidden dialog keeps
        // its reference.
        if (chatInputDialog != null && chatInputDialog.isShowing()) {
            chatInputDialog.dismiss();
            chatInputDialog = null;
        }

        // The gift queue is released inside the giftSender check, so it is released once along
        // with the panel.
        if (giftSender != null) {
            giftSender.onDestroy();
            giftSender = null;

            giftPlayQueue.release();
        }

        if (smallGiftView != null) {
            smallGiftView.clear();
            smallGiftView = null;
        }

        if (driverAnimView != null) {
            driverAnimView.reset();
            driverAnimView = null;
        }

        if (globalGiftView != null) {
            globalGiftView.clear();
            globalGiftView = null;
        }

        // The dialog helper is not set to null, so its release runs on every call.
        if (roomDialogHelper != null) {
            roomDialogHelper.release();
        }

        hideLoading();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // A timed acquire of 600000 ms lets the lock end after ten minutes even if onPause never
        // releases it.
        if (wakeLock != null) {
            wakeLock.acquire(600000);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Releasing is guarded by isHeld, because the timed lock may have ended already.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }

    protected void initRoom(int roomId) {
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK with ON_AFTER_RELEASE keeps the screen on in the room; the tag is the
        // package name plus ":Room".
        if (pm != null) {
            //noinspection deprecation
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, getPackageName() + ":Room");
        }

        roomController = createRoomController();
        roomController.setLockPrompt(this::showPasswordDialog);
        // Controller streams are wired to this activity before enterRoom, so the handlers are in
        // place when entry starts.
        observeRoomData();

        // enterRoom is called only when the controller has no room id yet.
        if (!roomController.hasRoomId()) {
            roomController.enterRoom(roomId);
        }

        roomDialogHelper = new RoomDialogHelper(this);
        getLifecycle().addObserver(roomDialogHelper);
        roomDialogHelper.setRoomType(roomId);

        giftPlayQueue = new GiftAnimQueue();
        // Animations are allowed while the activity is not finishing, and played only when the
        // lifecycle is at least STARTED, so gifts are not shown while the screen is in the
        // background.
        giftPlayQueue.setPlayGuard(new GiftAnimQueue.PlayGuard() {
            @Override
            public boolean isActive() {
                return !isFinishing();
            }

            @Override
            public boolean canPlay(@NonNull GiftPlayTask task) {
                boolean isNeedShow = getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
                Log.w("StreamUI", "isNeedShow " + isNeedShow);
                return isNeedShow;
            }
        });
        giftSender = new GiftSendPanel(this, 4, new GiftSendPanel.GiftSendListener() {
            @Override
            public void onGiftSent(@NonNull SendGiftResponse response) {
                AppsFlyerTracker.trackEvent("consume", null);

                Analytics.logEvent(
                        "space_sendgiftsuccess",
                        1D);

                GiftInfo giftInfo = response.getGiftinfo();
                // A toast with the gift's text appears only when the response has gift info with a
                // non-empty string.
                if (giftInfo != null && !TextUtils.isEmpty(giftInfo.getStr())) {
                    ToastUtils.showShort(giftInfo.getStr());
                }
            }

            @Override
            public void showError(String errorMessage) {
                // A null error message falls back to the generic send-failed text.
                if (errorMessage == null) {
                    ToastUtils.showShort(LocaleUtils.getString(R.string.Play_Gift_Send_Failed));
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        });

        // Camera support info is queried only when none is cached; the result is stored in
        // CameraSupportChecker and errors are ignored.
        if (CameraSupportChecker.getCameraSupportInfo() == null) {
            CameraSupportChecker.queryCameraSupportInfo().compose(bindToLifecycle()).subscribe(new ApiErrorHandlingObserver<CameraSupportInfo>() {
                @Override
                public void onSuccess(CameraSupportInfo cameraSupportInfo) {
                    handleCameraInfo(cameraSupportInfo);
                }

                void handleCameraInfo(CameraSupportInfo cameraInfo) {
                    CameraSupportChecker.setCameraSupportInfo(cameraInfo);
                }

                @Override
                public void onApiError(ApiCommonError error) {
                    //nop
                }
            });
        }
    }

    /**
     * The dialog is built once and reused, so later password errors only show it again.
     */
    private void showPasswordDialog() {
        if (passwordDialog == null) {
            final View contentView = LayoutInflater.from(this)
                    .inflate(R.layout.v_submit_password, (ViewGroup) getWindow().getDecorView(), false);
            final EditText etInput = contentView.findViewById(R.id.et_input);
            contentView.findViewById(R.id.tv_cancel)
                    .setOnClickListener(this::onPasswordCancel);
            contentView.findViewById(R.id.tv_ok)
                    .setOnClickListener(v -> onPasswordSubmit(etInput, v));
            passwordDialog = DialogUtils.showCenterDialog(this, contentView);


            final WindowManager.LayoutParams attributes = passwordDialog.getWindow().getAttributes();
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            // The dialog width is the screen width minus 60 dp; on a 1080 px screen at density 3
            // that is 1080 - 180 = 900 px.
            attributes.width = widthPixels - DisplayUtils.dpToPx(60);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            passwordDialog.onWindowAttributesChanged(attributes);

            // Neither back nor an outside tap can close it; the user must submit or cancel.
            passwordDialog.setCanceledOnTouchOutside(false);
            passwordDialog.setCancelable(false);
        }
        if (!passwordDialog.isShowing()) {
            passwordDialog.show();
        }
    }

    private void onPasswordCancel(@NonNull View v) {
        passwordDialog.dismiss();
        Analytics.logEvent(
                "Space_enterpassword_cancel",
                1D);

        // Cancelling the password leaves the room, since a locked room cannot be entered without
        // one.
        exitRoom();
    }

    private void onPasswordSubmit(@NonNull EditText etInput, @NonNull View v) {
        String password = etInput.getText().toString().trim();

        // An empty or whitespace-only password shows a toast and keeps the dialog open.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.Room_Tips_Password);
            return;
        }
        passwordDialog.dismiss();
        Analytics.logEvent(
                "Space_enterpassword_submit",
                1D);

        setRoomLockCode(password);
    }

    /**
     * The password is stored as the lock code on the current room, and the whole room object is
     * then used to join again.
     */
    private void setRoomLockCode(String password) {
        final LiveRoom currentRoom = roomController.getCurrentRoom();
        currentRoom.setLockcode(password);
        roomController.joinRoom(currentRoom);
    }

    /**
     * Each controller stream is tied to this activity and sent to one handler; mic request events
     * instead go through an Rx subscription kept in disposables.
     */
    protected void observeRoomData() {
        roomController.getErrorMessage().observe(this, errorMessage -> showExitDialog(errorMessage));
        roomController.getLoading().observe(this, isLoading -> onLoadingChanged(isLoading));
        roomController.getChatMessage().observe(this, this::onMessage);
        roomController.getOnlineCount().observe(this, onlineCount -> setPeopleCount((int) onlineCount));
        roomController.getLockError().observe(this, errorMessage -> onExitMessage(errorMessage));
        roomController.getGiftSmall().observe(this, gift -> showSmallGift(gift));
        roomController.getGiftGlobal().observe(this, gift -> showGlobalGift(gift));
        roomController.getDriver().observe(this, driver -> showDriverAnim(driver));
        roomController.getLevelInfo().observe(this, levelInfo -> updateLevel(levelInfo));
        roomController.getLevelChange().observe(this, newLevel -> showRoomUpgradeDialog(newLevel));
        disposables.add(roomController.getRoomTypeChanges()
                .compose(RxUtils.schedulersTransformer())
                .subscribe(this::onNewRoomRedirect));

        roomController.getRoom().observe(this, room -> updateRoom(room));
        roomController.getBgImage().observe(this, this::loadBackground);
        roomController.getChargeCount().observe(this, integer -> onCountUpdate(integer));
        roomController.getPasswordError().observe(this, c -> onPasswordError(c));
        roomController.getMicRequest().observe(this, this::onRoleChanged);
        roomController.getCommonError().observe(this, message -> showToast2(message));
    }

    private void onLoadingChanged(Boolean isLoading) {
        // A null value counts as still loading; only an explicit false calls onRoomReady.
        if (isLoading == null || isLoading) {
            showLoading();
        } else {
            onRoomReady();
        }
    }

    private void showToast2(String message) {
        ToastUtils.showShort(message);
    }

    protected void onRoleChanged(Protocol.MicProtocol.ReqOnMic micRequest) {
        // Only a request aimed at the current user opens the invite dialog, with the slot from the
        // request.
        if (micRequest != null && UserSessionManager.isMySelf(micRequest.userId)) {
            roomDialogHelper.showReceiveInviteMic(micRequest.micSlot);
        }
    }

    private void onPasswordError(Protocol.MicProtocol.ErrPasswd error) {
        // A non-empty server message is shown as a toast first, then the password dialog is shown
        // again.
        if (error != null) {
            if (!TextUtils.isEmpty(error.msg)) {
                ToastUtils.showShort(error.msg);
            }
            showPasswordDialog();
        }
    }

    protected void loadBackground(String url) {
        // A null URL shows the built-in background; otherwise the same image is the placeholder
        // while the URL loads.
        if (url == null) {
            ivBg.setImageResource(R.drawable.bg_live_room);
        } else {
            ImageLoader.with(this).displayNoTransform(ivBg, R.drawable.bg_live_room, url);
        }
    }

    private void updateRoom(LiveRoom room) {
        if (roomDialogHelper != null) {
            roomDialogHelper.updateMainMoreRoom(room);
        }
    }

    protected void onNewRoomRedirect(@NonNull Protocol.MicProtocol.RoomTypeChanged roomTypeChanged) {
        // This posts "above_room"; exitPage reacts only to "room", so this activity stays open
        // until the user confirms.
        EventBus.getDefault().post(new AboveFinishEvent("above_room"));
        DialogUtils.showDialogWithCallback(this, LocaleUtils.getString(R.string.Room_Type_GoNewRoom),
                () -> redirectToRoom(roomTypeChanged));
    }

    private void redirectToRoom(@NonNull Protocol.MicProtocol.RoomTypeChanged roomTypeChanged) {
        // Room type 0 opens the regular room screen; any other type opens the RTC screen. Both get
        // the new room id.
        if (roomTypeChanged.roomType == 0) {
            LiveRoomMainActivity.enterRoom(this, roomTypeChanged.newRoomId);
        } else {
            LiveRoomRtcActivity.start(this, roomTypeChanged.newRoomId);
        }
        releaseResources();
        finish();
    }

    private void showExitDialog(String message) {
        // The loading dialog is hidden first so it does not stay over the alert; confirming it
        // leaves the room.
        hideLoading();
        DialogUtils.showAlert(this, message, null,
                LocaleUtils.getString(R.string.Room_Main_ExitDialogOk), false, this::onExitConfirm).show();
    }

    private void onExitConfirm(DialogInterface dialog, int which) {
        exitRoom();
    }

    private void exitRoom() {
        releaseResources();
        finish();
    }

    protected void showLoading() {
        // The loading dialog is created once, cannot be cancelled, and is shown only when not
        // already showing.
        if (roomLoadingDialog == null) {
            roomLoadingDialog = new LoadingDialog(this);
            roomLoadingDialog.setCancelable(false);
        }

        if (!roomLoadingDialog.isShowing()) {
            roomLoadingDialog.show();
        }
    }

    private void hideLoading() {
        if (roomLoadingDialog != null && roomLoadingDialog.isShowing()) {
            roomLoadingDialog.dismiss();
        }
    }

    protected void onRoomReady() {
        hideLoading();
        refreshRoomInfo();

        LiveRoom roomReady = roomController.getCurrentRoom();
        // An optional room message is shown as a toast once the room is ready.
        if (!TextUtils.isEmpty(roomReady.getRoommsg())) {
            ToastUtils.showShort(roomReady.getRoommsg());
        }
    }

    private void onExitMessage(String message) {
        showExitDialog(message);
    }

    protected void showRoomPrompt(String error) {
        // The owner gets no retry action; everyone else gets one that leaves the room.
        Runnable retry = roomController.isOwner() ? null : this::onExitRetry;
        roomDialogHelper.showConfirmDialog(error, retry);
    }

    private void onExitRetry() {
        exitRoom();
    }

    private void setPeopleCount(int value) {
        tvRoomPeopleCount.setText(String.valueOf(value));
    }

    protected void onMessage(@NonNull Protocol.BaseMessage message) {

        // Messages that arrive before both chat tabs exist are dropped.
        if (screenFragments[0] == null || screenFragments[1] == null) {
            return;
        }
        if (message instanceof Protocol.Chat) {
            // A chat with a positive privateUserId goes to the whisper tab and adds one to the
            // badge when that tab is not selected; all other messages go to the public tab.
            if (((Protocol.Chat) message).privateUserId > 0) {
                screenFragments[1].addMessage(message);
                if (screenViewPager.getCurrentItem() != 1) {
                    privateChatNum.increaseCount();
                }
            } else {
                screenFragments[0].addMessage(message);
            }
        } else {
            screenFragments[0].addMessage(message);
        }

        // Besides being listed in chat, a gift message is turned into an animation task that
        // carries the sender's id, name, photo and level.
        if (message instanceof Protocol.GiftMessage) {
            Protocol.GiftMessage gift = (Protocol.GiftMessage) message;

            SimpleUserInfo sender = new SimpleUserInfo();
            sender.setUserId(gift.userid);
            sender.setNickName(gift.nickname);
            sender.setHeadPhoto(gift.headphoto);
            sender.setUserLevel(gift.userlevel);

            final GiftPlayTask task = new GiftPlayTask("", gift.giftId, gift.giftName, gift.giftSvgUrl, sender);
            final String img = gift.imgUrl;
            task.setGiftPic(img);
            giftPlayQueue.enqueue(task);
        } else if (message instanceof Protocol.RoomNotice) {
            if (roomController != null) {
                roomController.getCurrentRoom().setAnnouncement(message.msg);
            }
            if (rankBannerFragment != null) {
                rankBannerFragment.setAnnouncement(message.msg);
            }
        }
    }

    private void showSmallGift(Protocol.SmallGift smallGift) {
        smallGiftView.enqueue(smallGift);
    }

    private void showGlobalGift(Protocol.GlobalGift globalGift) {
        globalGiftView.enqueue(globalGift);
    }

    private void showDriverAnim(Protocol.Driver driver) {
        driverAnimView.enqueue(driver);
    }

    /**
     * Posts the same "above_room" event as a room redirect before showing the start-mic dialog for
     * the countdown end time.
     */
    protected void onStartMicCountdown(long endTime) {
        EventBus.getDefault().post(new AboveFinishEvent("above_room"));

        roomDialogHelper.showStartMicDialog(endTime);
    }

    protected void dismissRoomDialogs() {
        roomDialogHelper.dismissStartMicDialog();
    }

    @MainThread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void replyUser(ReplyEvent event) {
        // The event's number is turned into a string and used with the label as the reply target;
        // the input then opens in non-whisper mode.
        chatInputDialog.setReplyContent(String.valueOf(event.number), event.label);
        showChatInput(false);
    }

    @MainThread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void whisper(WhisperEvent event) {
        // Fills the whisper target from the event's rank and title, then opens the input in
        // whisper mode.
        chatInputDialog.showWhisper(String.valueOf(event.getRank()), event.getTitle());
        showChatInput(true);
    }

    @MainThread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitPage(@NonNull AboveFinishEvent event) {
        // Only the exact text "room" closes this screen; other texts such as "above_room" are
        // ignored here.
        if ("room".equals(event.getText())) {
            exitRoom();
        }
    }

    @MainThread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPushVideoOrAudio(@NonNull PushVideoEvent event) {
        // The flag is passed to the controller, and the logged event is video for true and audio
        // for false.
        roomController.setActive(event.flag);

        if (event.flag) {
            Analytics.logEvent(
                    "space_onmic_video",
                    1D);
        } else {
            Analytics.logEvent(
                    "space_onmic_audio",
                    1D);
        }

    }

    @MainThread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseSongSuccess(ChooseSongEvent event) {
        // Choosing a song queues for the mic with slot -1, without the joined and special-mode
        // checks of the queue button.
        joinMic(-1);
    }

    @NonNull
    protected abstract BaseRoomController createRoomController();

    /**
     * Hides both download controls and shows the mic queue button again.
     */
    private void resetDownloadUi() {
        songDownloadProgressView.setVisibility(View.GONE);
        tvCancelDownload.setVisibility(View.GONE);
        ivRequestLineMic.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showChooseVideoFilter; the more button goes through updateMoreButton, so it comes
     * back only for the owner.
     */
    protected void showMainUi() {
        chatTabs.setVisibility(View.VISIBLE);
        screenViewPager.setVisibility(View.VISIBLE);
        ivActionShare.setVisibility(View.VISIBLE);
        ivActionGame.setVisibility(View.VISIBLE);
        ivActionGift.setVisibility(View.VISIBLE);
        ivActionChat.setVisibility(View.VISIBLE);
        updateMoreButton();
        ivRequestLineMic.setVisibility(View.VISIBLE);
        mvFilterView.setVisibility(View.GONE);
        tvSaveMvFilter.setVisibility(View.GONE);
        ivMvFilterMask.setVisibility(View.GONE);
    }

    @MainThread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showChooseVideoFilter(@SuppressWarnings("unused") @NonNull ChooseVideoFilterEvent event) {
        Analytics.logEvent(
                "space_beauty",
                1D);

        // INVISIBLE keeps each control's layout space, so the screen does not shift while the
        // filter picker is open.
        chatTabs.setVisibility(View.INVISIBLE);
        screenViewPager.setVisibility(View.INVISIBLE);
        ivActionShare.setVisibility(View.INVISIBLE);
        ivActionGame.setVisibility(View.INVISIBLE);
        ivActionGift.setVisibility(View.INVISIBLE);
        ivActionChat.setVisibility(View.INVISIBLE);
        ivActionMore.setVisibility(View.INVISIBLE);
        ivRequestLineMic.setVisibility(View.INVISIBLE);
        mvFilterView.setVisibility(View.VISIBLE);
        tvSaveMvFilter.setVisibility(View.VISIBLE);
        ivMvFilterMask.setVisibility(View.VISIBLE);
    }

    private void onCountUpdate(Integer integer) {
    }

    @MainThread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomChange(@NonNull RoomChangeEvent event) {
        // Only non-empty title and subtitle change the stored room, but the banner is always given
        // the subtitle, even when it is empty.
        if (roomController != null) {
            if (!TextUtils.isEmpty(event.title)) {
                roomController.getCurrentRoom().setName(event.title);
            }
            if (!TextUtils.isEmpty(event.subtitle)) {
                roomController.getCurrentRoom().setAnnouncement(event.subtitle);
            }
        }
        if (rankBannerFragment != null) {
            rankBannerFragment.setAnnouncement(event.subtitle);
        }
    }

    @MainThread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleManagerAction(@NonNull ManagerActionEvent event) {
        // Codes 2, 3 and 5 call kickUser, banUser and changeRoom with the event's values; any
        // other code is ignored.
        switch (event.minValue) {
            case 2:
                roomController.kickUser(event.maxValue);
                break;
            case 3:
                roomController.banUser(event.maxValue);
                break;
            case 5:
                roomController.changeRoom(event.getVolume(), event.getPitch());
                break;
        }
    }

    @MainThread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToChangeGiftTarget(@SuppressWarnings("unused") @NonNull ChangeGiftTargetEvent event) {
        openOnlineUsers(true);
    }

    @MainThread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnlineUserSelect(@NonNull UserSelectEvent event) {
        // The selected user becomes the gift panel's target, replacing the mic user chosen in
        // sendGift.
        giftSender.setTarget(event.user.getUserId(), event.user.getNickName());
    }

    @MainThread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnlineUserSelect(@NonNull RoomPrivacyEvent event) {
        // Events for another room are ignored; for this room the privacy flag and lock code are
        // updated in the local room only.
        if (event.getIndex() != roomController.getRoomId()) {
            return;
        }

        final LiveRoom localRoom = roomController.getCurrentRoom();
        localRoom.setPrivated(event.getCapacity());
        localRoom.setLockcode(event.getLabel());
    }

    @MainThread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreeInviteMic(@NonNull InviteMicEvent event) {
        // Accepting an invite queues with the same -1 slot as choosing a song, again without the
        // queue button's checks.
        joinMic(-1);
    }

}
