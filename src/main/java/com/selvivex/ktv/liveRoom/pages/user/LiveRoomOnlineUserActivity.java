/*
 * Shows a paged, pull-to-refresh list of the users currently in a live room, either for viewing
 * or, when the select flag is set, for picking one. The static starters pack the room id, role,
 * select flag and room type into the Intent, and onCreate reads them back before building the
 * list. Each load sends the cursor from the last Paging, or "0" when there is none, to one of two
 * room APIs chosen by roomType. A "0" cursor replaces the list and any other cursor appends to it.
 * Between onCreate and onDestroy the screen listens on EventBus and closes itself on reply,
 * user-selection or matching close events.
 */
package com.selvivex.ktv.liveRoom.pages.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.AboveFinishEvent;
import com.selvivex.ktv.liveRoom.holders.ReplyEvent;
import com.selvivex.ktv.liveRoom.holders.UserSelectEvent;
import com.selvivex.ktv.liveRoom.pages.user.adapter.OnlineUserAdapter;
import com.selvivex.ktv.liveRoom.view.RoomDialogHelper;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.OnlineUsers;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.SpaceItemDecoration;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveRoomOnlineUserActivity extends SelvivexBaseActivity implements SwipeRefreshLayout.OnRefreshListener, HeaderFooterAdapter.OnLoadMoreListener {
    /**
     * Key for the room type extra; onCreate reads it back with the same key, and a missing value
     * becomes 0, which selects the party room API.
     */
    private static String roomTypeExtra = "room_type";

    public static void start(Context context, int roomId, int userRole, int roomType) {
        launch(context, roomId, userRole, false, roomType);
    }

    public static void startForSelect(Context context, int roomId, int userRole, int roomType) {
        launch(context, roomId, userRole, true, roomType);
    }

    /**
     * Both public starters call this and differ only in the isForSelect flag; the string keys here
     * must match the ones read in onCreate.
     */
    private static void launch(Context context, int roomId, int userRole, boolean forSelect, int roomType) {
        Intent intent = new Intent(context, LiveRoomOnlineUserActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("userRole", userRole);
        intent.putExtra("isForSelect", forSelect);
        intent.putExtra(roomTypeExtra, roomType);
        context.startActivity(intent);
    }

    /**
     * Filled from the launching Intent; missing extras default to false or 0.
     */
    boolean forSelect;
    int roomId;
    int roomType;
    int userRole;

    RoomDialogHelper dialogHelper;

    OnlineUserAdapter adapter;
    List<SimpleUserInfo> users;
    /**
     * Paging from the most recent successful load; null means the next load asks for the first
     * page.
     */
    public Paging paging;
    @BindView(R.id.rv_users)
    RecyclerView rvUsers;
    @BindView(R.id.swip_users)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Wraps the user adapter to add the empty view and load-more handling; every list update goes
     * through it.
     */
    HeaderFooterAdapter<SimpleUserInfo> loadMoreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.fragment_online_users_liveroom, true);
        EventBus.getDefault().register(this);
        // Binding must come after the content view, because the views are looked up in that
        // layout, and before setupUserList, which uses rvUsers and swipeRefreshLayout.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        forSelect = intent.getBooleanExtra("isForSelect", false);
        roomId = intent.getIntExtra("roomid", 0);
        userRole = intent.getIntExtra("userRole", 0);
        roomType = intent.getIntExtra(roomTypeExtra, 0);

        dialogHelper = new RoomDialogHelper(this);
        dialogHelper.setRoomType(roomId);
        // Registered as an observer so the helper receives this activity's lifecycle events.
        getLifecycle().addObserver(dialogHelper);

        setupUserList();

    }

    /**
     * Builds the list: title, layout, spacing, adapters, empty view, and the first page load.
     */
    public void setupUserList() {
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Room_OnlineUser_Label));

        rvUsers.setLayoutManager(new LinearLayoutManager(this));
        int spacing = DisplayUtils.dpToPx(20.0F);
        SpaceItemDecoration decoration = new SpaceItemDecoration.Builder()
                .setLeftInset(spacing)
                .setIncludeEdge(true)
                .build();

        rvUsers.addItemDecoration(decoration);

        users = new ArrayList<>();
        adapter = new OnlineUserAdapter(users, dialogHelper, userRole, forSelect);
        loadMoreAdapter = new HeaderFooterAdapter<>(adapter, rvUsers);

        View view = LayoutInflater.from(this).inflate(R.layout.v_empty, rvUsers, false);
        view.setBackgroundResource(R.color.background_all_gray);

        swipeRefreshLayout.setOnRefreshListener(this);
        loadMoreAdapter.setEmptyView(view);
        loadMoreAdapter.setLoadMoreListener(this);
        // Marked as having more before the first loadMore call, so the first page gets requested.
        loadMoreAdapter.setHasMore(true);

        rvUsers.setAdapter(loadMoreAdapter);
        loadMoreAdapter.loadMore();

    }

    @Override
    public void onLoadMore() {
        // A cursor of "0" requests the first page and replaces the list
        final String requestCursor = paging == null ? "0" : paging.getCursor();
        // Each request asks for at most 18 users.
        final int limit = 18;
        final int roomid = roomId;
        io.reactivex.Observable<OnlineUsers> request;
        // A roomType of 0 uses the party room endpoint and any other value uses the link-mic
        // endpoint; both take the same room id, cursor and limit.
        if (roomType == 0) {
            request = ApiServices.partyRoomApi().getOnlineUsers(roomid, requestCursor, limit);
        } else {
            request = ApiServices.linkMicApi().getRoomUsers(roomid, requestCursor, limit);
        }
        // The subscription is tied to this activity's lifecycle, so a response that arrives late
        // does not touch views that are gone.
        request.compose(RxUtils.schedulersTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ApiObserver<OnlineUsers>() {
                    @Override
                    public void onNext(OnlineUsers users) {
                        onUsersLoaded(users);
                    }

                    public void onUsersLoaded(OnlineUsers users) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Checks the cursor captured when this request was sent, not the current
                        // paging. After a refresh, paging is null, the cursor is "0", and setItems
                        // replaces the old list; a cursor from an earlier page goes to addItems
                        // and appends.
                        if ("0".equals(requestCursor)) {
                            loadMoreAdapter.setItems(users.getUsers());
                        } else {
                            loadMoreAdapter.addItems(users.getUsers());
                        }
                        // Stored so the next onLoadMore sends this page's cursor; hasNext tells
                        // the adapter whether more pages remain.
                        paging = users.getPaging();
                        loadMoreAdapter.finishLoadMore(paging.hasNext());
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Stops the spinner and passes false, the same value used when paging
                        // reports no next page.
                        loadMoreAdapter.finishLoadMore(false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Clearing paging makes the next request use cursor "0", so the response replaces the list
        // instead of appending to it.
        paging = null;
        swipeRefreshLayout.setRefreshing(true);
        loadMoreAdapter.loadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAboveFinish(AboveFinishEvent event) {
        // Only these two text values close the screen; any other close event is ignored.
        if ("room".equals(event.getText()) || "above_room".equals(event.getText())) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(ReplyEvent event) {
        finish();
    }

    /**
     * Any selection event closes the screen, whatever it carries, just as any reply event does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserSelect(UserSelectEvent event) {
        finish();
    }
}
