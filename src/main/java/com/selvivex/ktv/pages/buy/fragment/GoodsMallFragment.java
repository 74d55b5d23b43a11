/*
 * Shows goods in a two-column grid, using the same cursor paging as the other goods lists,
 * together with a cart icon whose badge shows the item count. The count is fetched once when the
 * view is ready from the shopping-cart total and cached in AppPrefs. onResume redraws the badge
 * from that cache. Tapping the cart icon logs an analytics event and opens ShoppingCartActivity.
 */
package com.selvivex.ktv.pages.buy.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selvivex.app.common.fragment.SelvivexBaseFragment;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Goods;
import com.selvivex.ktv.models.GoodsListBean;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.ShoppingCartListBean;
import com.selvivex.ktv.pages.buy.activity.ShoppingCartActivity;
import com.selvivex.ktv.pages.buy.adapter.GoodsMallAdapter;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.BadgeView;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.utils.AppPrefs;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import analytics.core.Analytics;

import java.util.ArrayList;
import java.util.List;

public class GoodsMallFragment extends SelvivexBaseFragment implements SwipeRefreshLayout.OnRefreshListener, HeaderFooterAdapter.OnLoadMoreListener {


    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private Paging paging;

    private HeaderFooterAdapter<Goods> listAdapter;

    @BindView(R.id.swipeRefreshLayout)
    AutoDismissSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.v_badge)
    BadgeView badgeView;

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_goods_mall, viewGroup, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewReady(View view, Bundle bundle) {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The grid has two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        this.recyclerView.setLayoutManager(layoutManager);

        this.listAdapter = new HeaderFooterAdapter<Goods>(new GoodsMallAdapter(new ArrayList<>()), this.recyclerView);
        this.listAdapter.setLoadMoreListener(this);
        this.recyclerView.setAdapter(listAdapter);
        mSwipeRefreshLayout.setRefreshing(true);
        // paging is still null here, so any onLoadMore call this leads to asks for cursor "0" and
        // replaces the list.
        listAdapter.loadMore();
        // The cart count is requested alongside the first goods page.
        loadCartCount();
    }

    private void loadCartCount() {
        // Only the total of the response is used; the cart items themselves are ignored. Errors go
        // to the base observer alone, so the badge keeps its cached value.
        ApiServices.saleApi().getShoppingCartList(0, "0", 1)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<ShoppingCartListBean>() {
                    @Override
                    public void onSuccess(ShoppingCartListBean shoppingCartListBean) {
                        updateCartCount(shoppingCartListBean);
                    }
                });
    }

    /**
     * The total is cached in AppPrefs so that onResume can redraw the badge without a new request.
     */
    private void updateCartCount(ShoppingCartListBean shoppingCartListBean) {
        if (shoppingCartListBean != null) {
            int count = shoppingCartListBean.getTotal();
            AppPrefs.setShoppingCartCount(count);
            updateBadge(count);
        }
    }


    /**
     * Logs the cart-click event before opening the cart screen.
     */
    @OnClick(R.id.iv_cart)
    void goCartPage () {
        Analytics.logEvent("Mall_car_click", 1d);
        ShoppingCartActivity.start(getActivity());
    }

    @Override
    public void initData(Bundle bundle) {
        // Logs one page-view event for this screen.
        Analytics.logEvent("Mall_detail_pv", 1d);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the badge from the cached count each time the screen returns to the foreground.
        updateBadge(AppPrefs.getShoppingCartCount());
    }

    /**
     * A count of 0 or less hides the badge; for example 3 shows "3".
     */
    private void updateBadge(int count) {
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(count));
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Clearing paging makes onLoadMore start again from cursor "0".
        this.paging = null;
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // The cursor is captured by the observer, so showGoodsPage compares it with "0" to decide
        // between replacing and appending the list.
        String cursor = paging == null ? "0" : paging.getCursor();
        ApiServices.saleApi().getGoodsList(0, cursor, 20)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<GoodsListBean>() {
                    @Override
                    public void onSuccess(GoodsListBean goodsListBean) {
                        showGoodsPage(goodsListBean, cursor);
                    }
                    @Override
                    public void onApiError(ApiCommonError errorResp) {
                        super.onApiError(errorResp);
                        mSwipeRefreshLayout.setRefreshing(false);
                        listAdapter.finishLoadMore(false);
                    }
                });
    }
    /**
     * A null goods list closes loading and leaves paging unchanged. Otherwise the page replaces
     * the list when cursor is "0" and is appended when it is not, and the stored paging decides
     * whether more can load.
     */
    private void showGoodsPage(GoodsListBean goodsListBean, String cursor) {
        mSwipeRefreshLayout.setRefreshing(false);
        List<Goods> list = goodsListBean.getGoods();
        if (list == null) {
            listAdapter.finishLoadMore(false);
        } else {
            if ("0".equals(cursor)) {
                listAdapter.setItems(list);
            } else {
                listAdapter.addItems(list);
            }

            paging = goodsListBean.getPaging();
            if (paging == null) {
                listAdapter.finishLoadMore(false);
            } else {
                listAdapter.finishLoadMore(paging.hasNext());
            }
        }
    }
}
