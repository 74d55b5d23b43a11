/*
 * Shows a paged, vertical list of goods, where both the buy and the pay action open
 * PayWithGoogleActivity for the tapped item. Paging works by cursor: onRefresh clears paging and
 * asks for cursor "0", and onLoadMore asks for the stored cursor. showGoodsPage replaces the list
 * for cursor "0" and appends for any other cursor, then stores the new paging and tells the
 * adapter whether another page exists.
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
import com.selvivex.ktv.models.Goods;
import com.selvivex.ktv.models.GoodsListBean;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.pages.buy.adapter.SaleGoodsListAdapter;
import com.selvivex.ktv.pay.PayWithGoogleActivity;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.DividerDecoration;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsListBuy4GPayFragment extends SelvivexBaseFragment implements SwipeRefreshLayout.OnRefreshListener, HeaderFooterAdapter.OnLoadMoreListener {


    private Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * null means the next request starts from cursor "0" and replaces the list.
     */
    private Paging paging;

    private HeaderFooterAdapter<Goods> listAdapter;

    @BindView(R.id.swipeRefreshLayout)
    AutoDismissSwipeRefreshLayout mSwipeRefreshLayout;
    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.layout_recyclerview, viewGroup, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewReady(View view, Bundle bundle) {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The divider is transparent, so it only adds 10f of space, and the first item is skipped.
        this.recyclerView.addItemDecoration(new DividerDecoration.Builder()
                .setSkipFirst(true)
                .setColor(R.color.transparent)
                .setDividerHeight(10f)
                .build());
        // Both item callbacks lead to the same Google pay flow.
        SaleGoodsListAdapter adapter = new SaleGoodsListAdapter(new ArrayList<>(), false, this::onItemBuyClicked, this::onItemPayClicked);
        this.listAdapter = new HeaderFooterAdapter<>(adapter, this.recyclerView);

        // Registers this fragment as the adapter's load-more listener, so the adapter calls
        // onLoadMore when it needs the next page.
        this.listAdapter.setLoadMoreListener(this);
        this.recyclerView.setAdapter(listAdapter);
        mSwipeRefreshLayout.setRefreshing(true);
        // setRefreshing(true) does not call the listener, so the first page is requested directly.
        onRefresh();
    }
    private void onItemBuyClicked(Goods goods) {
        payWithGoogle(goods);
    }
    private void onItemPayClicked(Goods goods) {
        payWithGoogle(goods);
    }

    private void payWithGoogle(Goods goods) {
        PayWithGoogleActivity.start(getActivity(), goods);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Clearing paging is what makes onLoadMore ask for cursor "0", so the response replaces
        // the list instead of being appended.
        this.paging = null;
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // The cursor is captured by the observer, so the response is handled against the cursor it
        // was requested with even if paging changes in the meantime.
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
                        // On failure paging stays as it was and load-more is closed with false.
                        mSwipeRefreshLayout.setRefreshing(false);
                        listAdapter.finishLoadMore(false);
                    }
                });
    }
    /**
     * For example, the first call has cursor "0", so setItems replaces the list; if
     * paging.hasNext() is true the footer can call onLoadMore again, which then uses
     * paging.getCursor() and appends. A null goods list closes loading and leaves paging
     * unchanged.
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

            // paging is overwritten with each response; a null paging ends loading until onRefresh
            // starts again at "0".
            paging = goodsListBean.getPaging();
            if (paging == null) {
                listAdapter.finishLoadMore(false);
            } else {
                listAdapter.finishLoadMore(paging.hasNext());
            }
        }
    }
}
