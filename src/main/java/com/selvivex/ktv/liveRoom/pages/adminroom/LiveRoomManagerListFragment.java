/*
 * Shows the managers of one live room in a pull-to-refresh list, lets the user remove a manager
 * with a long press, and lets the user open the add-manager screen. The room id comes from the
 * fragment arguments and is handed to an activity-scoped LiveRoomManagerViewModel. A refresh asks
 * that view model to load, and its LiveData pushes each result into showManagers. A confirmed
 * removal calls the server and, on success, drops that row locally without reloading the list.
 * While its view exists, the fragment also listens on EventBus for AboveFinishEvent so it can
 * close its host activity.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selvivex.app.common.fragment.SelvivexBaseFragment;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.AboveFinishEvent;
import com.selvivex.ktv.liveRoom.pages.adminroom.adapter.LiveRoomManagersAdapter;
import com.selvivex.ktv.liveRoom.pages.adminroom.controller.LiveRoomManagerViewModel;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.MyTitleBar;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.SpaceItemDecoration;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间管理员列表
 */

public class LiveRoomManagerListFragment extends SelvivexBaseFragment implements
    SwipeRefreshLayout.OnRefreshListener {
  /**
   * Stores the room id under the "roomId" argument key, which onViewReady reads back.
   */
  public static LiveRoomManagerListFragment newInstance(int roomId) {
    LiveRoomManagerListFragment fragment = new LiveRoomManagerListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("roomId", roomId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.swipeRefreshLayout) AutoDismissSwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.act_titlebar) MyTitleBar mTitleBar;

  /**
   * Set in createView and used in onDestroyView, where unbinding nulls the bound view fields.
   */
  Unbinder unbinder;
  /**
   * Wraps the LiveRoomManagersAdapter, and rows are set and removed through this wrapper rather
   * than the inner adapter.
   */
  private HeaderFooterAdapter<SimpleUserInfo> adapter;

  /**
   * Stays 0 when the fragment has no arguments, and that 0 is then passed to the view model and to
   * the delete call.
   */
  int roomId;
  LiveRoomManagerViewModel viewModel;

  @Override public void initData(Bundle savedInstanceState) {

  }

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_liveroom_managers, container, false);
    unbinder = ButterKnife.bind(this, view);

    // Paired with the unregister in onDestroyView, so events reach this fragment only while its
    // view exists.
    EventBus.getDefault().register(this);

    return view;
  }

  @Override protected void onViewReady(View view, Bundle savedInstanceState) {
    super.onViewReady(view, savedInstanceState);
    if (getArguments() != null) {
      this.roomId = getArguments().getInt("roomId");
    }
    // Scoping to the activity keeps the view model across configuration changes and shares it with
    // any other fragment of the same activity that requests this class.
    this.viewModel = ViewModelProviders.of(getActivity()).get(LiveRoomManagerViewModel.class);
    // The room id must be set before loadManagers runs from onRefresh at the end of this method.
    this.viewModel.setRoomId(this.roomId);
    // LiveData delivers its current value when the fragment becomes active, so a list already held
    // by the shared view model is shown again without waiting for a new request.
    viewModel.getManagers().observe(this, managers -> showManagers(managers));

    mTitleBar.setSimpleMode(LocaleUtils.getString(R.string.Room_Manager_Label));
    mSwipeRefreshLayout.setOnRefreshListener(this);
    recyclerView.addItemDecoration(new SpaceItemDecoration.Builder().setLeftInset(70).build());
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
        false));
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    LiveRoomManagersAdapter managersAdapter = new LiveRoomManagersAdapter(new ArrayList(), 0);
    // A long press asks for confirmation before any server call, and cancelling only dismisses the
    // dialog.
    managersAdapter.setLongClickListener(new SingleCallback<SimpleUserInfo>() {
      @Override
      public void onCallback(SimpleUserInfo userInfo) {
        confirmRemove(userInfo);
      }

      private void confirmRemove(final SimpleUserInfo userInfo) {
        DialogUtils.showConfirm(getActivity(), LocaleUtils.getString(R.string.Room_Manager_DelConfirm),
            "", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                onRemoveConfirmed(userInfo, dialog, which);
              }
            }, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                onRemoveCancelled(dialog, which);
              }
            });
      }

      // The dialog and button index are not used, and the removal runs with the user captured from
      // the long-pressed row.
      private void onRemoveConfirmed(final SimpleUserInfo userInfo, DialogInterface dialog, int which) {
        removeManager(userInfo);
      }

      private void onRemoveCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    adapter = new HeaderFooterAdapter(managersAdapter, recyclerView);
    recyclerView.setAdapter(adapter);

    // setRefreshing does not fire the refresh listener, so the spinner is shown by hand and the
    // first load is started directly.
    mSwipeRefreshLayout.setRefreshing(true);
    this.onRefresh();
  }

  /**
   * Runs for each LiveData emission. A null list stops the spinner and resets load-more but keeps
   * the rows already shown, while a non-null list replaces the adapter's items.
   */
  private void showManagers(List<SimpleUserInfo> roomManagers) {
    mSwipeRefreshLayout.setRefreshing(false);
    if (roomManagers == null) {
      adapter.finishLoadMore(false);
      return;
    }
    adapter.setItems(roomManagers);
    adapter.finishLoadMore(false);
  }

  /**
   * Deletes the manager on the server by the user's action user id, then removes that same row
   * from the adapter instead of reloading the whole list.
   */
  private void removeManager(final SimpleUserInfo userInfo) {
    showLoading();
    ApiServices.partyRoomApi().delManagerToRoom(roomId, userInfo.getActionuserid())
        .compose(RxUtils.completableSchedulers()).subscribe(new ApiCompletableObserver() {
      @Override public void onComplete() {
        hideLoading();
        adapter.removeItem(userInfo);
      }

      // On failure the row stays in the list, the base observer handles the error, and the loading
      // indicator is hidden.
      @Override
      public void onApiError(ApiCommonError commonError) {
        super.onApiError(commonError);
        hideLoading();
      }
    });
  }

  /**
   * Does nothing unless the host is LiveRoomManagerSettingActivity, which then pushes the
   * add-manager fragment onto its back stack.
   */
  @OnClick(R.id.tv_add)
  public void onClickAddManager() {
    if (getActivity() instanceof LiveRoomManagerSettingActivity) {
      ((LiveRoomManagerSettingActivity) getActivity()).showAddManagerFragment();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onRefresh() {
    this.viewModel.loadManagers();
  }

  /**
   * Delivered on the main thread, this closes the host activity when the event text is "room" or
   * "above_room" and ignores any other text.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAboveFinish(AboveFinishEvent event) {
    if ("room".equals(event.getText()) || "above_room".equals(event.getText())) {
      getActivity().finish();
    }
  }
}
