/*
 * Screen listing the users queued for the mic in one live room. onCreate reads the room id, the
 * manager flag and the current mic user from the intent, then builds the MicUserAdapter. It starts
 * a one-second timer that refreshes the adapter header and loads the queue from partyRoomApi.
 * Pull-to-refresh and every MicUserEvent reload the list; the event also sets or clears the mic
 * user through a call posted to the RecyclerView. The screen closes on a reply, on a room finish
 * event, or after its button posts a cleared song choice.
 */
package com.selvivex.ktv.liveRoom.pages.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.AboveFinishEvent;
import com.selvivex.ktv.event.FollowChangedEvent;
import com.selvivex.ktv.liveRoom.holders.ChooseSongEvent;
import com.selvivex.ktv.liveRoom.holders.MicUserEvent;
import com.selvivex.ktv.liveRoom.holders.ReplyEvent;
import com.selvivex.ktv.liveRoom.models.MicUser;
import com.selvivex.ktv.liveRoom.models.UserOnMic;
import com.selvivex.ktv.liveRoom.pages.user.adapter.MicUserAdapter;
import com.selvivex.ktv.liveRoom.view.RoomDialogHelper;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Song;
import com.selvivex.ktv.ui.widget.decoration.SpaceItemDecoration;
import com.selvivex.ktv.utils.AppLinearLayoutManager;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveRoomMicListActivity extends SelvivexBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swip_mic_users)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_mic_users)
    RecyclerView rvUsers;
    @BindView(R.id.tv_mic_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_requestLineMic)
    ImageView ivRequestLineMic;

    /**
     * Passed to MicUserAdapter; it receives the room id through setRoomType before the adapter is
     * built.
     */
    RoomDialogHelper dialogHelper;
    MicUserAdapter micUserAdapter;

    /**
     * 是否管理员
     */
    private int isManager = 0;
    /**
     * Read from the intent with 0 as the default, then passed to the dialog helper, the adapter
     * and every list request.
     */
    private int roomId = 0;

    /**
     * @param micUser   麦位上的用户
     */
    public static void start(Context context, int roomId, int isManager, UserOnMic micUser) {
        // These extra keys must match the ones read in onCreate, including the exact is_manger
        // key.
        Intent intent = new Intent(context, LiveRoomMicListActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("is_manger", isManager);
        intent.putExtra("user_on_mic", micUser);
        context.startActivity(intent);
    }

    /**
     * The subscription to the once-per-second tick, kept so that onDestroy can dispose it.
     */
    private io.reactivex.observers.DisposableObserver<Long> timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.fragment_mic_users_liveroom, true);

        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        dialogHelper = new RoomDialogHelper(this);
        getLifecycle().addObserver(dialogHelper);

        Intent intent = getIntent();
        roomId = intent.getIntExtra("room_id", 0);
        isManager = intent.getIntExtra("is_manger", 0);
        UserOnMic user = (UserOnMic) intent.getSerializableExtra("user_on_mic");
        // A user whose userid is 0 counts as nobody on the mic, so the adapter gets no mic user.
        user = user == null || user.userid == 0 ? null : user;

        dialogHelper.setRoomType(roomId);
        // setupViews must run before the timer below, because every tick calls micUserAdapter,
        // which setupViews creates.
        setupViews(user);

        // interval(0, 1, SECONDS) fires at once and then once per second; ticks 0, 1, 2 and so on
        // each call refreshHeader.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long o) {
                        onTick(o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onTick(Long aLong) {
                        micUserAdapter.refreshHeader();
                    }
                });

        // The initial load; later loads come from onRefresh and from MicUserEvent.
        loadMicList();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the ticks, so refreshHeader no longer runs after the activity is
        // destroyed.
        timer.dispose();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void setupViews(final UserOnMic micUser) {
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Room_Mic_List_Title));

        rvUsers.setLayoutManager(new AppLinearLayoutManager(this));
        // 20dp converted to pixels and used as the decoration's left inset.
        int dp20 = DisplayUtils.dpToPx(20.0F);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration.Builder()
                .setLeftInset(dp20)
                .setSkipLast(true)
                .build();
        rvUsers.addItemDecoration(itemDecoration);

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rvUsers.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        micUserAdapter = new MicUserAdapter(new ArrayList<>(), roomId, isManager, dialogHelper);
        // When the adapter signals that its countdown has ended, the mic user is cleared through
        // postClearMicUser.
        micUserAdapter.setOnCountdownEnd(() -> postClearMicUser());
        micUserAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Each callback in this observer re-runs updateEmptyView, so the empty text
                // follows the adapter's content.
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });
        // The mic user is set only when the intent carried a real one; otherwise the adapter keeps
        // its default.
        if (micUser != null) {
            micUserAdapter.setMicUser(micUser);
        }

        View emptyView = LayoutInflater.from(this).inflate(R.layout.v_empty, rvUsers, false);
        emptyView.setBackgroundResource(R.color.background_all_gray);

        swipeRefreshLayout.setOnRefreshListener(this);
        rvUsers.setAdapter(micUserAdapter);

    }

    private void postClearMicUser() {
        // Posting to rvUsers moves clearMicUser onto the view's message queue instead of running
        // it inside the current callback.
        rvUsers.post(() -> refreshAdapter());
    }

    private void refreshAdapter() {
        micUserAdapter.clearMicUser();
    }

    public void loadMicList() {
        ApiServices.partyRoomApi()
                .getMicSort(roomId)
                .compose(RxUtils.schedulersTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The response is cast to List<MicUser> without a check, and the adapter
                        // replaces its users with it.
                        onUsersLoaded((List<MicUser>) o);
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        // The spinner is stopped on failure as well; otherwise it would keep
                        // spinning after onRefresh turned it on.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    public void onUsersLoaded(List<MicUser> data) {
                        swipeRefreshLayout.setRefreshing(false);
                        micUserAdapter.setUsers(data);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on here before the reload; onUsersLoaded and onApiError turn it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        loadMicList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserOnMicEvent(MicUserEvent userEvent) {
        UserOnMic user = userEvent.micUser;
        // Same userid 0 rule as in onCreate: such an event clears the mic user.
        user = user == null || user.userid == 0 ? null : userEvent.micUser;

        if (user == null) {
            postClearMicUser();
        } else {
            UserOnMic finalUser = user;
            rvUsers.post(() -> updateMic(finalUser));
        }

        // The queue is reloaded for every event, whether the mic user was set or cleared.
        loadMicList();
    }

    private void updateMic(UserOnMic user) {
        micUserAdapter.setMicUser(user);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAboveFinish(AboveFinishEvent aboveFinishEvent) {
        // Analytics.logEvent runs for every AboveFinishEvent, before the text is checked.
        analytics.core.Analytics.logEvent("space_addmic_sing", Double.valueOf(1.0));
        // Closes on "room" and on "above_room"; "above_room" is what a song row's sing tap posts.
        if ("room".equals(aboveFinishEvent.getText()) || "above_room".equals(aboveFinishEvent.getText())) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(ReplyEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(FollowChangedEvent event) {
        micUserAdapter.onFollowEvent(event);
    }

    public void updateEmptyView() {
        // The empty text shows only when the list has no users and nobody is on the mic; for
        // example, an empty list with a mic user set keeps the text hidden.
        if (micUserAdapter.isListEmpty() && !micUserAdapter.hasMicUser()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_requestLineMic)
    public void gotoMain(View view) {
        // Song.CLEAR is posted before finish(), so subscribers receive the cleared choice as this
        // screen closes.
        EventBus.getDefault().post(new ChooseSongEvent(Song.CLEAR));
        finish();
    }
}
