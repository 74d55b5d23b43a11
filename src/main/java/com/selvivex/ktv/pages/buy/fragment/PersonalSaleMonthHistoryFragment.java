/*
 * Shows the monthly sales history as a single, unpaged list with pull-to-refresh. Each refresh,
 * including the first one started from onViewReady, makes one request for all monthly entries. It
 * then replaces the rows with the result and ends load-more with false; no load-more listener or
 * cursor is used here.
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
import butterknife.Unbinder;

import com.selvivex.app.common.fragment.SelvivexBaseFragment;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.SaleMonthItem;
import com.selvivex.ktv.pages.buy.adapter.SaleHistoryAdapter;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.DividerDecoration;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalSaleMonthHistoryFragment extends SelvivexBaseFragment
    implements SwipeRefreshLayout.OnRefreshListener {
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.swipeRefreshLayout)
  AutoDismissSwipeRefreshLayout mSwipeRefreshLayout;

  private Unbinder unbinder;
  private HeaderFooterAdapter<SaleMonthItem> loadMoreWrapper;

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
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
        .setDividerHeight(0.3f)
        .build());

    // No load-more listener is registered on this wrapper, so it is used only through setItems and
    // finishLoadMore.
    loadMoreWrapper =
        new HeaderFooterAdapter<>(new SaleHistoryAdapter(new ArrayList<>()),
            recyclerView);
    recyclerView.setAdapter(loadMoreWrapper);

    // setRefreshing(true) shows the spinner without calling the listener, so the load is started
    // explicitly.
    mSwipeRefreshLayout.setRefreshing(true);
    onRefresh();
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
    // There is no cursor to reset: every refresh reloads the whole history.
    loadMonthlySales();
  }

  /**
   * Requests all monthly entries at once and replaces the rows with them; the spinner is stopped
   * on success and on API error.
   */
  public void loadMonthlySales() {
    ApiServices.saleApi().getMonthlySalesAccount()
        .compose(RxUtils.singleSchedulers())
        .compose(bindToLifecycle())
        .subscribe(new ApiErrorHandlingObserver<List<SaleMonthItem>>() {
          @Override public void onSuccess(List<SaleMonthItem> items) {
            handleList(items);
          }

          public void handleList(List<SaleMonthItem> list) {
            mSwipeRefreshLayout.setRefreshing(false);
            // A null list keeps the rows currently shown.
            if (list == null) {
              loadMoreWrapper.finishLoadMore(false);
              return;
            }

            loadMoreWrapper.setItems(list);
            // Each successful load ends load-more with false because the history arrives in one
            // response with no further page.
            loadMoreWrapper.finishLoadMore(false);
          }

          @Override public void onApiError(ApiCommonError error) {
            super.onApiError(error);
            mSwipeRefreshLayout.setRefreshing(false);
            // Stops both UI states after the base observer's error handling so a failed request
            // does not leave the spinner running.
            loadMoreWrapper.finishLoadMore(false);
          }
        });
  }
}
