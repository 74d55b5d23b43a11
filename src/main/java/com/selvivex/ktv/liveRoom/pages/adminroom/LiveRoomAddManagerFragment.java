/*
 * Lets a room admin pick users to promote to room manager: it lists the room's online users page
 * by page, or the users matching a typed keyword, and promotes one on tap. Both sources share one
 * adapter and one paging cursor; a null cursor means the next response replaces the list, and a
 * non-null one means it is appended. A confirmed promotion adds the user to the managers list held
 * by the activity-scoped LiveRoomManagerViewModel and drops them from this list. Search results
 * are marked with the manager type already recorded there. The EventBus subscription lasts from
 * view creation to view destruction.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selvivex.app.common.fragment.SelvivexBaseFragment;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.AboveFinishEvent;
import com.selvivex.ktv.liveRoom.pages.adminroom.adapter.LiveRoomManagersAdapter;
import com.selvivex.ktv.liveRoom.pages.adminroom.controller.LiveRoomManagerViewModel;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.OnlineUsers;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserListInfo;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.ClearableEditText;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.SpaceItemDecoration;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.KeyboardUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加房管
 */
public class LiveRoomAddManagerFragment extends SelvivexBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener, HeaderFooterAdapter.OnLoadMoreListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    AutoDismissSwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.et_search)
    ClearableEditText etSearch;

    private Unbinder unbinder;

    /**
     * Room whose online users are listed and to which managers are added; read from the "roomId"
     * argument, and left at 0 when no arguments are set.
     */
    private int roomId;

    /**
     * Cursor of the last loaded page; null means the next load starts at cursor "0" and replaces
     * the list instead of appending to it.
     */
    private Paging paging;

    private HeaderFooterAdapter<SimpleUserInfo> userListAdapter;

    LiveRoomManagerViewModel viewModel;

    /**
     * Set only by the search action; when null or empty, loads fetch online users, otherwise they
     * run a keyword search.
     */
    String searchKeyword;

    /**
     * Puts roomId into the fragment arguments, from which onViewReady reads it back.
     */
    public static LiveRoomAddManagerFragment newInstance(int roomId) {
        LiveRoomAddManagerFragment fragment = new LiveRoomAddManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liveroom_add_manager, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so onAboveFinish receives events only
        // while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        if (getArguments() != null) {
            roomId = getArguments().getInt("roomId");
        }
        // Uses the activity as the scope, so the managers list read in addManager and searchUsers
        // is the one shared by the activity and any of its fragments that use this ViewModel.
        viewModel = ViewModelProviders.of(getActivity()).get(LiveRoomManagerViewModel.class);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addItemDecoration(new SpaceItemDecoration.Builder().setLeftInset(70).build());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LiveRoomManagersAdapter adapter = new LiveRoomManagersAdapter(new ArrayList<>(), 1);
        // Tapping an item's action hands its SimpleUserInfo to addManager.
        adapter.setActionListener(new SingleCallback() {
            @Override
            public void onCallback(Object data) {
                addManager((SimpleUserInfo)data);
            }
        });
        // Wraps the adapter with load-more support, registering this fragment as the listener
        // whose onLoadMore fetches the next page.
        userListAdapter = new HeaderFooterAdapter<>(adapter, recyclerView);
        userListAdapter.setLoadMoreListener(this);
        userListAdapter.setHasMore(true);
        recyclerView.setAdapter(userListAdapter);
        // The spinner is shown before the first page is requested; each load's success or error
        // handler turns it off again.
        mSwipeRefreshLayout.setRefreshing(true);
        userListAdapter.loadMore();
        etSearch.setOnEditorActionListener(this);
        etSearch.setHint(R.string.Room_Search_Label_User);
    }

    @OnClick(R.id.iv_back)
    public void onClickBack() {
        getActivity().onBackPressed();
    }

    private void addManager(final SimpleUserInfo user) {

        if (user == null) {
            return;
        }
        // The local lists change only after the server confirms completion.
        ApiServices.partyRoomApi().addManagerToRoom(roomId, user.getUserId())
                .compose(RxUtils.completableSchedulers())
                .subscribe(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // Setting actionuserid to the user's own id and usertype to 1 makes the
                        // entry match the check in searchUsers, so a later search that returns
                        // this user marks them with usertype 1.
                        user.setActionuserid(user.getUserId());
                        user.setUsertype(1);
                        List<SimpleUserInfo> list = viewModel.getManagers().getValue();
                        // The ViewModel may not hold a list yet; in that case the new manager is
                        // only removed from this screen's list.
                        if (list != null) {
                            list.add(user);
                        }
                        // Removes the promoted user from the candidate list so they cannot be
                        // added twice from this screen.
                        userListAdapter.removeItem(user);
                        ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Tip_Add_Manager_Success));
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes the following load fetch from cursor "0" and replace the list
        // instead of appending.
        paging = null;
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        if (TextUtils.isEmpty(searchKeyword)) {
            // Online users come 18 per page; the first request uses cursor "0", and later ones use
            // the cursor of the previous response.
            ApiServices.partyRoomApi().getOnlineUsers(roomId, paging == null ? "0" : paging.getCursor(), 18)
                    .compose(RxUtils.schedulersTransformer())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new ApiObserver() {
                        @Override
                        public void onNext(Object o) {
                            onUsersLoaded((OnlineUsers)o);
                        }

                        public void onUsersLoaded(OnlineUsers onlineUsers) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // A null cursor here means this response is the first page, so it
                            // replaces the items; otherwise it is appended. The cursor is then
                            // updated, and hasNext tells the adapter whether more pages exist.
                            if (paging == null) {
                                userListAdapter.setItems(onlineUsers.getUsers());
                            } else {
                                userListAdapter.addItems(onlineUsers.getUsers());
                            }
                            paging = onlineUsers.getPaging();
                            userListAdapter.finishLoadMore(paging.hasNext());
                        }

                        @Override
                        public void onApiError(ApiCommonError error) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // On failure, load-more is closed with no further pages; a
                            // pull-to-refresh starts again from the first page.
                            userListAdapter.finishLoadMore(false);
                        }
                    });
        } else {
            searchUsers(searchKeyword);
        }
    }

    /**
     * Loads one page of the keyword search, 20 users per page, with the same cursor and
     * replace-or-append rule as the online list.
     */
    private void searchUsers(String keyword) {
        // Every page request, load-more pages included, logs a search event with the keyword.
        AnalyticsEvents.trackSearch(keyword, "SpaceManagerPage");
        mSwipeRefreshLayout.setRefreshing(true);
        ApiServices.userInfoApi().searchUsersByKeyword(keyword, paging == null ? "0" : paging.getCursor(),  20)
                .compose(RxUtils.singleSchedulers()).compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onUserListLoaded((UserListInfo)o);
                    }

                    public void onUserListLoaded(UserListInfo userListInfo) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (userListAdapter == null) {
                            return;
                        }
                        // A missing body or list ends paging without changing the items shown.
                        if (userListInfo == null || userListInfo.getList() == null) {
                            userListAdapter.finishLoadMore(false);
                            return;
                        }

                        List<SimpleUserInfo> users = userListInfo.getList();
                        List<SimpleUserInfo>  managers = viewModel.getManagers().getValue();
                        // Marks users who are already managers: each result whose userId equals
                        // some manager's actionuserid takes that manager's usertype. For example,
                        // if the managers list holds an entry with actionuserid 42 and usertype 1,
                        // result user 42 gets usertype 1. With no results or no managers, this
                        // step is skipped.
                        if (!CheckUtils.isEmpty(users) && !CheckUtils.isEmpty(managers)){
                            for (SimpleUserInfo item : users) {
                                for (SimpleUserInfo manager : managers) {
                                    if (item.getUserId() == manager.getActionuserid()) {
                                        item.setUsertype(manager.getUsertype());
                                        break;
                                    }
                                }
                            }
                        }

                        if (paging == null) {
                            userListAdapter.setItems(users);
                        } else {
                            userListAdapter.addItems(users);
                        }
                        paging = userListInfo.getPaging();
                        userListAdapter.finishLoadMore(paging.hasNext());
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        super.onApiError(error);
                        mSwipeRefreshLayout.setRefreshing(false);
                        userListAdapter.finishLoadMore(false);
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                CharSequence key = v.getText();
                KeyboardUtils.hideKeyboard(getActivity(),etSearch);
                // An empty query is stored as an empty keyword, so the refresh below returns to
                // the online users list.
                searchKeyword = key.toString();
                mSwipeRefreshLayout.setRefreshing(true);
                // onRefresh clears the cursor, so the new keyword's results replace the current
                // list from the first page.
                onRefresh();
                return true;
            default:
                return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAboveFinish(AboveFinishEvent event) {
        if ("room".equals(event.getText()) || "above_room".equals(event.getText())) {
            getActivity().finish();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
