/*
 * Pages through the paid order list with a cursor: onRefresh clears the stored paging and calls
 * onLoadMore, which asks the sale API for 20 orders after the current cursor and either replaces
 * or appends them through the load-more wrapper. The paging from each reply is shared state,
 * holding the next cursor and whether more pages exist. A review sent from EvaluateOrderActivity
 * comes back through onActivityResult, which marks the matching row in place instead of reloading.
 */
package com.selvivex.ktv.pages.buy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvivex.app.common.fragment.SelvivexBaseFragment;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Order;
import com.selvivex.ktv.models.OrderListBean;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.pages.buy.activity.EvaluateOrderActivity;
import com.selvivex.ktv.pages.buy.adapter.OrderAdapter;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's paid orders with their details, with pull-to-refresh and cursor paging. An
 * order can be reviewed once; a sent review marks its row as reviewed.
 */
public class PersonalCompleteOrderFragment extends SelvivexBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        HeaderFooterAdapter.OnLoadMoreListener {

    /**
     * Order list type of the paid orders (0 is the unpaid list).
     */
    private static final int ORDER_TYPE_PAID = 1;
    /**
     * Request code of the review screen; onActivityResult acts only on results with this code.
     */
    private static final int REQUEST_EVALUATE = 1;

    private SwipeRefreshLayout swipeRefreshLayout;
    private OrderAdapter orderAdapter;
    private HeaderFooterAdapter<Order> loadMoreWrapper;
    /**
     * Null before the first page and right after a refresh, which makes the next load ask for
     * cursor "0".
     */
    private Paging paging;

    /**
     * Makes a new paid-orders page.
     */
    public static PersonalCompleteOrderFragment newInstance() {
        return new PersonalCompleteOrderFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recyclerview, container, false);
    }

    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        orderAdapter = new OrderAdapter(new ArrayList<Order>(), true);
        orderAdapter.setEvaluateListener(new SingleCallback<Order>() {
            @Override
            public void onCallback(Order order) {
                if (order != null) {
                    EvaluateOrderActivity.startForResult(PersonalCompleteOrderFragment.this, order, REQUEST_EVALUATE);
                }
            }
        });
        // The wrapper adds the load-more footer and is the adapter the list gets; items are set
        // and added through it, not through orderAdapter directly.
        loadMoreWrapper = new HeaderFooterAdapter<>(orderAdapter, recyclerView);
        loadMoreWrapper.setLoadMoreListener(this);
        recyclerView.setAdapter(loadMoreWrapper);

        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Loading starts from onViewReady, so nothing is done here.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onRefresh() {
        // Cursor "0" loads the first page, which replaces the list.
        paging = null;
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // The cursor is captured when the request starts, so the reply can tell a first page from
        // a later one even if paging changes before it comes back.
        final String currentCursor = paging == null ? "0" : paging.getCursor();
        ApiServices.saleApi().getMyOrderList(ORDER_TYPE_PAID, currentCursor, 20)
                .compose(RxUtils.<OrderListBean>singleSchedulers())
                .compose(this.<OrderListBean>bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<OrderListBean>() {
                    @Override
                    public void onSuccess(OrderListBean orderListBean) {
                        swipeRefreshLayout.setRefreshing(false);
                        List<Order> list = orderListBean.getList();
                        // A reply with no list stops further loading and leaves the shown orders
                        // as they are.
                        if (list == null) {
                            loadMoreWrapper.finishLoadMore(false);
                            return;
                        }
                        if ("0".equals(currentCursor)) {
                            loadMoreWrapper.setItems(list);
                        } else {
                            loadMoreWrapper.addItems(list);
                        }
                        // For example, a reply whose paging has hasNext true keeps the footer
                        // loading and stores its cursor for the next call; a null paging or
                        // hasNext false ends paging.
                        paging = orderListBean.getPaging();
                        loadMoreWrapper.finishLoadMore(paging != null && paging.hasNext());
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        super.onApiError(error);
                        swipeRefreshLayout.setRefreshing(false);
                        // Loading stops after an error; a pull to refresh starts again from the
                        // first page.
                        loadMoreWrapper.finishLoadMore(false);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EVALUATE && resultCode == Activity.RESULT_OK && data != null) {
            // markCommented finds the row by the returned order id and gives a negative position
            // when no row matches, in which case nothing is redrawn.
            int position = orderAdapter.markCommented(data.getStringExtra("orderid"));
            if (position >= 0) {
                orderAdapter.notifyItemChanged(position);
            }
        }
    }
}
