/*
 * Shows a paged, pull-to-refresh list of sales entries and a button that opens the monthly sales
 * history. onRefresh clears the paging cursor and calls onLoadMore. onLoadMore requests a page
 * with the current cursor and replaces the rows when that cursor was "0", appending otherwise. It
 * then keeps the returned Paging for the next request and ends load-more with its hasNext.
 */
package com.selvivex.ktv.pages.buy.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.SaleItemListBean;
import com.selvivex.ktv.models.SaleTotalItem;
import com.selvivex.ktv.pages.buy.adapter.SaleDetailAdapter;
import com.selvivex.ktv.pages.main.activities.CommonFragmentActivity;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.DividerDecoration;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import analytics.core.Analytics;

import java.util.ArrayList;
import java.util.List;

public class PersonalSaleCenterFragment extends SelvivexBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
    HeaderFooterAdapter.OnLoadMoreListener {
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.swipeRefreshLayout)
  AutoDismissSwipeRefreshLayout mSwipeRefreshLayout;

  private Unbinder unbinder;
  private HeaderFooterAdapter<SaleTotalItem> loadMoreWrapper;

  /**
   * Null means the next request starts at cursor "0"; it is set from each successful page whose
   * list is non-null.
   */
  private Paging paging;

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sale_center, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  protected void onViewReady(View rootView, Bundle savedInstanceState) {
    //绑定SwipeRefreshLayout和RecyclerView
    mSwipeRefreshLayout.setOnRefreshListener(this);
    recyclerView.setLayoutManager(
        new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    recyclerView.addItemDecoration(new DividerDecoration.Builder()
        .setSkipLast(true)
        .setColor(R.color.transparent)
        .setDividerHeight(10f)
        .build());

    loadMoreWrapper =
        new HeaderFooterAdapter<>(new SaleDetailAdapter(new ArrayList<>()),
            recyclerView);
    loadMoreWrapper.setLoadMoreListener(this);
    recyclerView.setAdapter(loadMoreWrapper);

    // setRefreshing(true) only shows the spinner and does not invoke the refresh listener, so the
    // first page is requested by calling onRefresh directly.
    mSwipeRefreshLayout.setRefreshing(true);
    onRefresh();
  }

  /**
   * Bound to the tv_sale_history view; logs a click event and opens
   * PersonalSaleMonthHistoryFragment inside CommonFragmentActivity under a localized title.
   */
  @OnClick(R.id.tv_sale_history) public void goSaleHistory() {
    Analytics.logEvent("Sales_history_click", 1d);
    CommonFragmentActivity.start(getActivity(), PersonalSaleMonthHistoryFragment.class.getName(),
        LocaleUtils.getString(R.string.Buy_Sale_History));
  }

  @Override
  public void initData(Bundle savedInstanceState) {

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  //下拉刷新
  @Override
  public void onRefresh() {
    paging = null;
    onLoadMore();
  }

  @Override
  public void onLoadMore() {
    // Final so the handler compares against the cursor this request used, even after paging has
    // been replaced.
    final String currentCursor = paging == null ? "0" : paging.getCursor();

    ApiServices.saleApi().getSalesAccounts(currentCursor, 20)
        .compose(RxUtils.singleSchedulers())
        .compose(bindToLifecycle())
        .subscribe(new ApiErrorHandlingObserver<SaleItemListBean>() {
          @Override public void onSuccess(SaleItemListBean bean) {
            handleList(bean);
          }

          public void handleList(SaleItemListBean bean) {
            mSwipeRefreshLayout.setRefreshing(false);
            List<SaleTotalItem> list = bean.getList();
            // A null list leaves rows and paging as they were and ends load-more with false.
            if (list == null) {
              loadMoreWrapper.finishLoadMore(false);
              return;
            }
            // Example: after a refresh the cursor is "0", so the first page replaces any old rows;
            // the next load sends the stored cursor and its rows are appended.
            if ("0".equals(currentCursor)) {
              loadMoreWrapper.setItems(list);
            } else {
              loadMoreWrapper.addItems(list);
            }

            paging = bean.getPaging();
            // No paging info means no cursor for another page, so load-more is ended with false;
            // otherwise Paging.hasNext decides.
            if (paging == null) {
              loadMoreWrapper.finishLoadMore(false);
            } else {
              loadMoreWrapper.finishLoadMore(paging.hasNext());
            }
          }

          @Override public void onApiError(ApiCommonError error) {
            super.onApiError(error);
            // Both the spinner and load-more are stopped after the base observer's error handling,
            // so neither stays active after a failed page.
            mSwipeRefreshLayout.setRefreshing(false);
            loadMoreWrapper.finishLoadMore(false);
          }
        });
  }
}
