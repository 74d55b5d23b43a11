/*
 * Dialog that lists users who can be invited to a mic slot, paged by cursor from one of two APIs
 * chosen by type. Type 0 uses the party room online list, and any other type uses the link-mic
 * short list. Loads go through the HeaderFooterAdapter load-more callback into loadUsers, which
 * cancels any request in flight, fetches 20 users from the current cursor, and replaces or appends
 * items. Picking a user posts an InviteUserEvent on EventBus and closes the dialog, and closing it
 * cancels any pending request.
 */
package com.selvivex.ktv.liveRoom.pages.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.selvivex.app.common.dialog.base.SelvivexBaseDialogFragment;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.liveRoom.events.InviteUserEvent;
import com.selvivex.ktv.liveRoom.pages.main.adapter.RtcRoomInviteUserAdapter;
import com.selvivex.ktv.models.OnlineUsers;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RtcRoomInviteMicDialogFragment extends SelvivexBaseDialogFragment implements
        HeaderFooterAdapter.OnLoadMoreListener {
    RecyclerView recyclerView;
    ProgressBar loadingView;
    SwipeRefreshLayout refreshLayout;
    HeaderFooterAdapter<SimpleUserInfo> listAdapter;

    /**
     * A null paging makes the next request start at cursor "0".
     */
    private Paging paging;
    private int type;
    private int roomId;
    /**
     * Only one request is kept at a time, so a new load or a dismiss cancels the previous one.
     */
    private ApiObserver<OnlineUsers> request;

    public static RtcRoomInviteMicDialogFragment newInstance(int type, int roomId) {
        RtcRoomInviteMicDialogFragment fragment = new RtcRoomInviteMicDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("roomId", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(final View view) {
        // Without arguments the type falls back to 1, which is the short list, and the room id
        // falls back to 0.
        type = getArguments().getInt("type", 1);
        roomId = getArguments().getInt("roomId", 0);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        loadingView = view.findViewById(R.id.loadingView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        RtcRoomInviteUserAdapter adapter = new RtcRoomInviteUserAdapter(new ArrayList<>(),
                this::onUserSelected);
        listAdapter = new HeaderFooterAdapter<>(adapter, recyclerView);
        listAdapter.setLoadMoreListener(this);
        recyclerView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshListener(this::reload);
        refreshLayout.setRefreshing(true);
        // The first page loads at once, with the refresh spinner already showing; a dialog shown
        // again starts from cursor "0" too.
        paging = null;
        listAdapter.loadMore();
    }

    private void onUserSelected(SimpleUserInfo user) {
        // A null selection is ignored and the dialog stays open.
        if (user != null) {
            EventBus.getDefault().post(new InviteUserEvent(user.userId));
            dismiss();
        }
    }

    private void reload() {
        // Clearing paging makes the load start at cursor "0", which replaces the list instead of
        // appending.
        paging = null;
        onLoadMore();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (request != null) {
            request.dispose();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rtc_room_invite_mic;
    }

    @Override
    protected View getCustomView() {
        return null;
    }

    private void loadUsers() {
        // Disposing the older request stops a late response from appending its page after a newer
        // one.
        if (request != null) {
            request.dispose();
        }
        // The cursor is captured for each request, so the handler checks the cursor it actually
        // asked for.
        String cursor = paging == null ? "0" : paging.getCursor();
        request = (type == 0
                ? ApiServices.partyRoomApi().getOnlineUsers(roomId, cursor, 20)
                : ApiServices.linkMicApi().getLinkMicShortList(roomId, cursor, 20))
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiObserver<OnlineUsers>() {
                    @Override
                    public void onNext(OnlineUsers o) {
                        handleUsers(o);
                    }

                    private void handleUsers(OnlineUsers users) {
                        refreshLayout.setRefreshing(false);
                        paging = users.getPaging();
                        // A first page (cursor "0", e.g. after a pull-to-refresh) replaces the list.
                        if ("0".equals(cursor)) {
                            listAdapter.clearItems();
                        }
                        listAdapter.addItems(users.getUsers());
                        // hasNext tells the adapter whether to keep offering more pages.
                        listAdapter.finishLoadMore(paging.hasNext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only stops the spinner, and paging is left unchanged so a retry
                        // uses the same cursor.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        loadUsers();
    }
}
