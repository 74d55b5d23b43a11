/*
 * Lists the rooms returned by the join-history request in a pull-to-refresh list with an
 * empty-state view. Each refresh calls loadRooms, whose result replaces the adapter items. Tapping
 * a room tracks a page view, then passes the room id and type to LiveRoomRecentlyPermissions. That
 * helper receives this fragment and its permission results, and openMainRoom finally enters the
 * room.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selvivex.app.common.fragment.SelvivexBaseFragment;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.liveRoom.models.LiveRoom;
import com.selvivex.ktv.liveRoom.models.LiveRoomListBean;
import com.selvivex.ktv.liveRoom.pages.adminroom.adapter.LiveRoomListAdapter;
import com.selvivex.ktv.liveRoom.pages.main.LiveRoomMainActivity;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;

public class LiveRoomRecentlyFragment extends SelvivexBaseFragment implements
    SwipeRefreshLayout.OnRefreshListener {
  Unbinder unbinder;

  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.swipeRefreshLayout) AutoDismissSwipeRefreshLayout mSwipeRefreshLayout;

  /**
   * Wraps LiveRoomListAdapter so that the empty view and the load-more calls are available.
   */
  private HeaderFooterAdapter<LiveRoom> adapter;

  @Override public void initData(Bundle savedInstanceState) {

  }

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override protected void onViewReady(View view, Bundle savedInstanceState) {
    mSwipeRefreshLayout.setOnRefreshListener(this);

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,
        false));

    // Row taps are routed to onRoomClicked with the tapped room.
    LiveRoomListAdapter roomListAdapter = new LiveRoomListAdapter(new ArrayList(),
        room -> onRoomClicked(room));
    this.adapter = new HeaderFooterAdapter(roomListAdapter, recyclerView);
    // The empty view is inflated against the RecyclerView for layout params only, and its text is
    // set to the localized empty description before the adapter takes it.
    View emptyView = LayoutInflater.from(getActivity())
        .inflate(R.layout.v_empty_room, recyclerView, false);
    ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(LocaleUtils.getString(R.string.Empty_Description));
    adapter.setEmptyView(emptyView);
    adapter.setNeedsEmptyLayout(false);
    recyclerView.setAdapter(adapter);

    // setRefreshing alone does not start a load, so onRefresh is called directly for the first
    // fetch.
    mSwipeRefreshLayout.setRefreshing(true);
    this.onRefresh();
  }

  /**
   * The page view is tracked before the permission step, so it is counted even if the room is
   * never entered.
   */
  private void onRoomClicked(LiveRoom room) {
    AnalyticsEvents.trackPageView("SpaceRecentlyPage");
    openRoom(room);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * Takes no arguments, because everything shown comes from the join-history request.
   */
  public static LiveRoomRecentlyFragment newInstance() {

    return new LiveRoomRecentlyFragment();
  }

  @Override
  public void onRefresh() {
    this.loadRooms();
  }

  /**
   * Bound to DESTROY_VIEW, so results that arrive after the view is gone do not reach the
   * callbacks that use views.
   */
  public void loadRooms() {
    ApiServices.partyRoomApi().getJoinedHistory()
      .compose(RxUtils.singleSchedulers())
      .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
      .subscribe(new ApiErrorHandlingObserver<LiveRoomListBean>() {
          @Override
          public final void onSuccess(LiveRoomListBean t) { this.onRoomsLoaded(t); }

          // Items are replaced only when both the response and its list are non-null. Otherwise
          // the existing rows stay and only the spinner and load-more state are reset.
          private void onRoomsLoaded(LiveRoomListBean res) {
            LiveRoomRecentlyFragment.this.mSwipeRefreshLayout.setRefreshing(false);
            if (res != null) {
              if (res.getList() != null) {
                adapter.setItems(res.getList());
                adapter.finishLoadMore(false);
                return;
              }
            }
            adapter.finishLoadMore(false);
          }

          // Resets load-more and the spinner before the base handler reports the error.
          @Override
          public void onApiError(ApiCommonError commonError) {
            adapter.finishLoadMore(false);
            mSwipeRefreshLayout.setRefreshing(false);
            super.onApiError(commonError);
          }
        });
  }

  /**
   * A null room is ignored. Otherwise the room's id and type go to the permission helper, which
   * decides when openMainRoom is called.
   */
  protected void openRoom(LiveRoom room) {
    if (room != null) {
      LiveRoomRecentlyPermissions.runWithPermissions(this, room.getId(), room.getRoomtype());
    }
  }

  // Invoked by LiveRoomRecentlyPermissions once the required permissions are granted
  void openMainRoom(int roomId, int roomType) {
    LiveRoomMainActivity.enterRoomWithType(getActivity(), roomId, roomType);
  }

  /**
   * Forwards every result to the permission helper after the base handling, so the helper receives
   * the request code and grant results of its own requests.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    LiveRoomRecentlyPermissions.onPermissionResult(this, requestCode, grantResults);
  }
}
