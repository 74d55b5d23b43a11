/*
 * Lists recommended banners in a pull-to-refresh list, optionally topped by an announcement
 * header. Whether an announcement argument is present decides both the header and the frame style.
 * With one, the screen gets a header, a drawer image and the slide background; without one, it
 * gets a bottom mask and a solid background colour. Each refresh calls loadBanners, whose result
 * replaces the adapter items. Tapping a banner logs analytics, calls the banner log API and
 * launches the banner's redirect URL.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.core.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selvivex.app.common.fragment.SelvivexBaseFragment;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.liveRoom.pages.adminroom.adapter.LiveRoomRankBannerAdapter;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.BannerBean;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.refresh.ColorDividerDecoration;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.EventActivityLauncher;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomRankBannerFragment extends SelvivexBaseFragment implements
    SwipeRefreshLayout.OnRefreshListener {
  /**
   * Same as passing null: no announcement key is stored, so onViewReady picks the plain style.
   */
  public static LiveRoomRankBannerFragment newInstance() {

    return newInstance(null);
  }

  public static LiveRoomRankBannerFragment newInstance(String announcement) {
    LiveRoomRankBannerFragment fragment = new LiveRoomRankBannerFragment();
    Bundle bundle = new Bundle();
    // Both null and empty strings are left out, so the key exists only for non-empty text.
    if (!TextUtils.isEmpty(announcement)) {
      bundle.putString("announcement", announcement);
    }
    fragment.setArguments(bundle);
    return fragment;
  }

  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.swipeRefreshLayout) AutoDismissSwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.iv_bottom_mask) ImageView ivBottomMask;
  @BindView(R.id.iv_drawer) ImageView ivDrawer;
  @BindView(R.id.layout_root) View layoutRoot;
  Unbinder unbinder;
  private HeaderFooterAdapter<BannerBean> adapter;
  /**
   * Set only when the announcement header is built and null otherwise, which makes setAnnouncement
   * do nothing.
   */
  private TextView announcementView;

  @Override public void initData(Bundle savedInstanceState) {

  }

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_room_rank, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override protected void onViewReady(View view, Bundle savedInstanceState) {
    mSwipeRefreshLayout.setOnRefreshListener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,
        false));
    // Separates rows with a transparent divider of the 10dp dimension, also after the last row.
    ColorDividerDecoration divider = new ColorDividerDecoration.Builder(getContext())
        .setColor(getResources().getColor(R.color.transparent))
        .setSizeRes(R.dimen.dimen_10_dip).showLastDivider().build();
    recyclerView.addItemDecoration(divider);
    // The inner adapter reports banner taps through the lambda, and the wrapper supplies
    // addHeaderView and the load-more calls used below.
    adapter = new HeaderFooterAdapter(new LiveRoomRankBannerAdapter(new ArrayList(),
        bannerBean -> onBannerClick(bannerBean)), recyclerView);

    Bundle arguments = getArguments();
    // A missing argument bundle and an empty announcement both fall through to the plain style in
    // the else branch.
    if (arguments != null && !TextUtils.isEmpty(arguments.getString("announcement"))) {
      // The header is inflated against the refresh layout for layout params without being attached
      // to it, then handed to the adapter as a header.
      View headerView = LayoutInflater.from(getActivity())
          .inflate(R.layout.layout_room_rank_header, mSwipeRefreshLayout, false);
      announcementView = headerView.findViewById(R.id.tv_announcement);
      announcementView.setText(arguments.getString("announcement"));
      adapter.addHeaderView(headerView);

      ivBottomMask.setVisibility(View.GONE);
      // This branch converts dp to pixels (8dp at the sides, 33dp on top), while the else branch
      // reads dimension resources instead.
      layoutRoot.setPadding(DisplayUtils.dpToPx(8.0F), DisplayUtils.dpToPx(33.0F), DisplayUtils.dpToPx(8.0F), 0);
      layoutRoot.setBackgroundResource(R.drawable.bg_room_rank_slide);
      ivDrawer.setVisibility(View.VISIBLE);
    } else {
      ivBottomMask.setVisibility(View.VISIBLE);
      layoutRoot.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_15_dip),
          getResources().getDimensionPixelSize(R.dimen.dimen_10_dip),
          getResources().getDimensionPixelSize(R.dimen.dimen_15_dip), 0);
      layoutRoot.setBackgroundColor(0xffffc738);
      ivDrawer.setVisibility(View.GONE);
    }

    recyclerView.setAdapter(adapter);
    // setRefreshing does not trigger onRefresh, so the first load is started by hand.
    mSwipeRefreshLayout.setRefreshing(true);
    this.onRefresh();
  }

  /**
   * Logs the analytics event with the value 1, calls recordBannerLog with the banner id, then
   * opens the banner's redirect URL through the launcher.
   */
  private void onBannerClick(BannerBean bannerBean) {
    Analytics.logEvent("space_rank_detail", 1d);
    ApiServices.songApi().recordBannerLog(bannerBean.getId());
    EventActivityLauncher.launch(getActivity(), bannerBean.getRedirecturl());
  }

  /**
   * Lets the host change the header text after creation, and is ignored when the fragment was
   * built without an announcement or before its view exists.
   */
  public void setAnnouncement(String announcement) {
    if (announcementView != null) {
      announcementView.setText(announcement);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onRefresh() {
    this.loadBanners();
  }

  /**
   * Binding the request to DESTROY_VIEW keeps a late response from reaching callbacks that touch
   * views already released by unbind.
   */
  public void loadBanners() {
    ApiServices.songApi().getRcmdBanners(8)
      .compose(RxUtils.<List<BannerBean>>singleSchedulers())
      .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
      .subscribe(new ApiErrorHandlingObserver<List<BannerBean>>() {
          @Override
          public final void onSuccess(List<BannerBean> t) { this.onBannersLoaded(t); }

          private void onBannersLoaded(List<BannerBean> banners) {
            mSwipeRefreshLayout.setRefreshing(false);
            // A null list stops the spinner but keeps the banners already shown.
            if (banners == null) {
              adapter.finishLoadMore(false);
              return;
            }
            adapter.setItems(banners);
            adapter.finishLoadMore(false);
          }

          // Resets load-more and the spinner before the base handler reports the error, so the
          // spinner also stops on failure.
          @Override
          public void onApiError(ApiCommonError commonError) {
            adapter.finishLoadMore(false);
            mSwipeRefreshLayout.setRefreshing(false);
            super.onApiError(commonError);
          }
        });
  }
}
