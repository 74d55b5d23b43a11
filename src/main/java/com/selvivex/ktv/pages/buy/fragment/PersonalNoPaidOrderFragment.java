/*
 * Lists the user's unpaid orders in a pull-to-refresh, paged list and lets each row be paid.
 * onRefresh clears the cursor and calls onLoadMore. onLoadMore requests a page, then replaces or
 * appends rows depending on whether the request used the first-page cursor "0", stores the
 * returned Paging and sends a running row count to the host's badge. A pay tap either submits a
 * zero-amount order at once or fetches Paytm parameters, runs Paytm and submits its result; a
 * confirmed payment reloads the list from the first page.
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
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Order;
import com.selvivex.ktv.models.OrderListBean;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.PaytmParamEntity;
import com.selvivex.ktv.pages.buy.activity.OrderCenterActivity;
import com.selvivex.ktv.pages.buy.adapter.OrderAdapter;
import com.selvivex.ktv.pay.PaytmController;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.DividerDecoration;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import analytics.core.Analytics;

import java.util.ArrayList;
import java.util.List;

public class PersonalNoPaidOrderFragment extends SelvivexBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        HeaderFooterAdapter.OnLoadMoreListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    AutoDismissSwipeRefreshLayout mSwipeRefreshLayout;

    private Unbinder unbinder;
    /**
     * Created on the first Paytm payment and reused afterwards, so its listener reads the order
     * from payingOrder rather than from a captured parameter.
     */
    private PaytmController payHelper;
    // order whose Paytm payment is currently in progress
    private Order payingOrder;
    OrderAdapter orderAdapter;
    private HeaderFooterAdapter<Order> loadMoreWrapper;

    /**
     * Cursor kept between page requests; null makes the next onLoadMore start from "0". It is
     * replaced by whatever Paging a page with a non-null list returns, null included.
     */
    private Paging paging;
    // number of unpaid orders loaded so far across all pages
    private int unpaidCount;

    /**
     * Inflates the recycler layout and binds the annotated views; the returned Unbinder is kept so
     * onDestroyView can release them.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
        //绑定SwipeRefreshLayout和RecyclerView
        mSwipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        recyclerView.addItemDecoration(new DividerDecoration.Builder()
                .setSkipLast(false)
                .setColor(R.color.transparent)
                .setDividerHeight(10f)
                .build());

        orderAdapter = new OrderAdapter(new ArrayList<>(), false);
        orderAdapter.setPayListener(this::onPayClick);
        loadMoreWrapper = new HeaderFooterAdapter<>(orderAdapter, recyclerView);
        loadMoreWrapper.setLoadMoreListener(this);
        recyclerView.setAdapter(loadMoreWrapper);

        // setRefreshing(true) only shows the spinner and does not invoke the refresh listener, so
        // the first load is started by calling onRefresh directly.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onPayClick(Order order) {
        if (order != null) {
            showLoading();
            if (order.pay_amount <= 0) {
                // nothing left to pay through Paytm: confirm the order directly
                submitPayment("", order);
            } else {
                // A positive amount first fetches Paytm parameters for this orderid; the payment
                // is submitted to the server only after Paytm answers.
                requestPrepay(order);
            }
        }
    }

    /**
     * Fetches Paytm parameters for the order and passes them with the order to startPaytm; on an
     * API error, loading is hidden after the base observer's own handling.
     */
    private void requestPrepay(final Order order) {
        ApiServices
                .saleApi()
                .getPaytmParams(order.orderid)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<PaytmParamEntity>() {

                    @Override
                    public void onSuccess(PaytmParamEntity paytmParamEntity) {
                        handleEntity(paytmParamEntity);
                    }

                    public void handleEntity(PaytmParamEntity param) {
                        startPaytm(param, order);
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        super.onApiError(error);
                        hideLoading();
                    }
                });
    }

    private void startPaytm(PaytmParamEntity param, Order order) {
        if (param != null) {
            // Set before startPayment so that the shared listener, possibly built during an
            // earlier payment, submits this order when Paytm responds.
            payingOrder = order;
            if (payHelper == null) {
                payHelper = new PaytmController(getActivity(), new PaytmController.PaytmListener() {
                    @Override
                    public void onResponse(Bundle bundle) {
                        onPaytmResult(bundle, payingOrder);
                    }

                    @Override
                    public void onError(String error) {
                        // A Paytm error ends the flow here: the text is shown and loading hidden,
                        // with no payment call to the server.
                        ToastUtils.showShort(error);
                        hideLoading();
                    }
                });
            }
            payHelper.startPayment(param);
        }
    }

    private void onPaytmResult(Bundle bundle, Order order) {
        String bundleStr = PaytmController.bundleToJson(bundle);
        submitPayment(bundleStr, order);
    }

    /**
     * Confirms the order with its pay_amount, decrdiamonds and the Paytm result string, which is
     * empty for zero-amount orders. On success it logs analytics, hides loading and reloads; on an
     * API error it only hides loading.
     */
    private void submitPayment(String bundleStr, Order order) {
        ApiServices
                .saleApi()
                .payOrder(order.orderid, order.pay_amount, order.decrdiamonds, bundleStr, 0)
                .compose(RxUtils.completableSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Analytics.logEvent("Live_pay_succese", 1d);
                        AnalyticsEvents.trackPaySuccess("LiveGoodsNoPaidPage",
                                order.getGoodsIds(),
                                order.orderid,
                                String.valueOf(order.totaldiamonds),
                                "0",
                                "LiveGoodsNoPaidPage");
                        hideLoading();

                        // Reloading from cursor "0" replaces the rows and resets the unpaid badge
                        // from fresh server data after the payment.
                        mSwipeRefreshLayout.setRefreshing(true);
                        onRefresh();
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        super.onApiError(error);
                        hideLoading();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Clearing paging makes onLoadMore send cursor "0", which its handler treats as a first
        // page: rows are replaced and the badge count restarts.
        paging = null;
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Final and captured, so the handler chooses replace or append by the cursor this request
        // was sent with, not by paging, which the handler overwrites later.
        final String currentCursor = paging == null ? "0" : paging.getCursor();

        ApiServices.
                saleApi().getMyOrderList(0, currentCursor, 20)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<OrderListBean>() {
                    @Override
                    public void onSuccess(OrderListBean orderListBean) {
                        handleList(orderListBean);
                    }

                    public void handleList(OrderListBean orderListBean) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        List<Order> list = orderListBean.getList();
                        // A null list leaves rows, badge and paging untouched and only ends
                        // load-more with false.
                        if (list == null) {
                            loadMoreWrapper.finishLoadMore(false);
                            return;
                        }

                        // The badge shows the running total of loaded rows; a first page resets
                        // it, so an empty result shows zero.
                        unpaidCount = "0".equals(currentCursor) ? list.size() : unpaidCount + list.size();
                        // Example: a first page of 20 rows shows 20, a further page of 5 shows 25,
                        // and a later refresh returning 3 shows 3.
                        showOrderCount(unpaidCount);

                        if ("0".equals(currentCursor)) {
                            loadMoreWrapper.setItems(list);
                        } else {
                            loadMoreWrapper.addItems(list);
                        }

                        paging = orderListBean.getPaging();
                        // No paging info means no cursor for another page, so load-more ends with
                        // false; otherwise Paging.hasNext decides.
                        if (paging == null) {
                            loadMoreWrapper.finishLoadMore(false);
                        } else {
                            loadMoreWrapper.finishLoadMore(paging.hasNext());
                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        super.onApiError(error);
                        // Both the spinner and load-more are stopped after the base observer's
                        // error handling, so neither stays active after a failed page.
                        mSwipeRefreshLayout.setRefreshing(false);
                        loadMoreWrapper.finishLoadMore(false);
                    }
                });
    }

    /**
     * Sends the count only when the host is an OrderCenterActivity; with any other host, or no
     * activity at all, the value is dropped.
     */
    private void showOrderCount(int count) {
        if (getActivity() instanceof OrderCenterActivity) {
            OrderCenterActivity activity = (OrderCenterActivity) getActivity();
            activity.setUnpaidBadge(count);
        }
    }
}
