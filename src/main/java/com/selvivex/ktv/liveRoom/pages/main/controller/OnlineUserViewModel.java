/*
 * Holds the user list for a room's horizontal list. For listType 0 it pages through online users;
 * for any other type it loads the daily consume list once. refresh replaces the list and loadMore
 * appends to it, and each disposes of the other's request, so the two never run at the same time.
 * After each change to the list the listener is told, while scrolling is held off through
 * ScrollableLinearLayoutManager.
 */
package com.selvivex.ktv.liveRoom.pages.main.controller;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.OnlineUsers;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineUserViewModel extends ViewModel {
    private ApiObserver<OnlineUsers> loadMoreRequest;
    private ApiObserver<OnlineUsers> refreshRequest;
    /**
     * The request for listType values other than 0. A non-null value blocks a duplicate refresh.
     */
    ApiObserver<List<SimpleUserInfo>> friendsRequest;

    private int roomId;
    private List<SimpleUserInfo> users = new ArrayList<>();
    private Paging paging = new Paging();
    private ScrollableLinearLayoutManager layoutManager;
    /**
     * True until the first successful refresh or friends load; after that refresh returns at once.
     */
    private boolean canRefresh = true;
    private int listType;

    private UserListListener listener;

    public OnlineUserViewModel() {
        // Marked as having a next page, so that loadMore can run before any refresh.
        paging.setHasnext(1);
    }

    public void setListener(UserListListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCleared() {
        if (loadMoreRequest != null) {
            loadMoreRequest.dispose();
            loadMoreRequest = null;
        }
        if (refreshRequest != null) {
            refreshRequest.dispose();
            refreshRequest = null;
        }
        if (friendsRequest != null) {
            friendsRequest.dispose();
            friendsRequest = null;
        }

        super.onCleared();
    }

    public void refresh() {
        if (!canRefresh) {
            return;
        }
        if (loadMoreRequest != null) {
            loadMoreRequest.dispose();
            loadMoreRequest = null;
        }
        // A refresh already in flight for the same list type is not duplicated.
        if (listType == 0 && this.refreshRequest != null) {
            return;
        }
        if (listType == 1 && friendsRequest != null) {
            return;
        }

        if (listType == 0) {
            // The first page uses cursor "0" and a page size of 20.
            this.refreshRequest = ApiServices.liveApi().getOnlineUsers(roomId, "0", 20)
                    .compose(RxUtils.schedulersTransformer())
                    .subscribeWith(new ApiObserver<OnlineUsers>() {
                        @Override
                        public void onNext(OnlineUsers users) {
                            onUsersRefreshed(users);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Clearing the field on failure lets a later refresh retry; canRefresh
                            // stays true.
                            refreshRequest = null;
                        }
                    });
        } else {
            friendsRequest = ApiServices.partyRoomApi().getDailyConsumeList(roomId)
                    .compose(RxUtils.schedulersTransformer())
                    .subscribeWith(new ApiObserver<List<SimpleUserInfo>>() {
                        @Override
                        public void onNext(List<SimpleUserInfo> users) {
                            onFriendsLoaded(users);
                        }

                        @Override
                        public void onError(Throwable e) {
                            friendsRequest = null;
                        }
                    });
        }
    }

    public void loadMore() {
        if (!hasMorePages()) {
            return;
        }
        if (refreshRequest != null) {
            refreshRequest.dispose();
            refreshRequest = null;
        }
        if (loadMoreRequest != null) {
            return;
        }

        // For listType 0, pages come from liveApi; otherwise from partyRoomApi, both with the
        // saved cursor and 20 per page. After a friends load, hasnext is 0, so loadMore returns
        // early.
        this.loadMoreRequest = (listType == 0
                ? ApiServices.liveApi().getOnlineUsers(roomId, paging.getCursor(), 20)
                : ApiServices.partyRoomApi().getOnlineUsers(roomId, paging.getCursor(), 20))
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiObserver<OnlineUsers>() {
                    @Override
                    public void onNext(OnlineUsers onlineUsers) {
                        onMoreUsers(onlineUsers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadMoreRequest = null;
                    }
                });
    }

    private void onUsersRefreshed(OnlineUsers users) {
        refreshRequest = null;
        canRefresh = false;
        paging = users.getPaging();
        // Scrolling is off while the backing list is swapped and the listener runs. listener is
        // called without a null check, so setListener must come before any reply.
        if (layoutManager != null) layoutManager.setScrollEnabled(false);
        this.users.clear();
        this.users.addAll(users.getUsers());
        listener.onUsersReplaced();
        if (layoutManager != null) layoutManager.setScrollEnabled(true);
    }

    private void onFriendsLoaded(List<SimpleUserInfo> users) {
        friendsRequest = null;
        canRefresh = false;
        paging = new Paging();
        // The consume list is a single page; hasnext 0 blocks loadMore.
        paging.setHasnext(0);
        if (layoutManager != null) layoutManager.setScrollEnabled(false);
        this.users.clear();
        this.users.addAll(users);
        listener.onUsersReplaced();
        if (layoutManager != null) layoutManager.setScrollEnabled(true);
    }

    private void onMoreUsers(OnlineUsers users) {
        loadMoreRequest = null;
        paging = users.getPaging();
        if (layoutManager != null) layoutManager.setScrollEnabled(false);
        this.users.addAll(users.getUsers());
        listener.onUsersAppended();
        if (layoutManager != null) layoutManager.setScrollEnabled(true);
    }

    public boolean hasMorePages() {
        return paging.hasNext();
    }

    public interface UserListListener {
        void onUsersReplaced();

        void onUsersAppended();
    }

    public static class ScrollableLinearLayoutManager extends LinearLayoutManager {
        /**
         * Starts false, so no horizontal scrolling happens until setScrollEnabled(true) is called.
         */
        private boolean scrollEnabled;

        public ScrollableLinearLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        public void setScrollEnabled(boolean canScrollHorizontally) {
            this.scrollEnabled = canScrollHorizontally;
        }

        @Override
        public boolean canScrollHorizontally() {
            // Scrolling needs both the flag and the base class's own horizontal check.
            return scrollEnabled && super.canScrollHorizontally();
        }
    }
}
