/*
 * Full-screen dialog that lists the goods on sale in a live session, loaded in pages of 20. The
 * session id, anchor id and anchor flag come from the launching intent. The anchor flag decides
 * what a row tap does: the anchor sends the chosen goods to the sale API as the item to sell, and
 * any other user opens Pay4GoodsActivity to buy it. Pages are requested through the load-more
 * callback. The paging object from each response supplies the cursor for the next request, and the
 * first page replaces the list while later pages are appended.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Goods;
import com.selvivex.ktv.models.GoodsListBean;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.pages.buy.adapter.SaleGoodsListAdapter;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.DividerDecoration;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;
import java.util.List;

import analytics.core.Analytics;

/**
 * The paging adapter calls back into onLoadMore when it needs another page.
 */
public class SaleGoodsDialogActivity extends SelvivexBaseActivity implements HeaderFooterAdapter.OnLoadMoreListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_add_more)
    TextView tvAddMore;

    /**
     * Rows live in goodsAdapter, which pagedAdapter wraps to add header, footer and load-more
     * handling. The title count is read from goodsAdapter.
     */
    SaleGoodsListAdapter goodsAdapter;
    private HeaderFooterAdapter<Goods> pagedAdapter;

    /**
     * Null until a response has been received; afterwards it holds the server's latest paging
     * info.
     */
    private Paging paging;

    /**
     * These intent extras default to 0 and false when missing.
     */
    private int sessionId;
    private int anchorId;
    private boolean isAnchor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptions(R.layout.activity_sale_goods_dialog, false, true);
        // Stretches the window to the whole screen, so taps around the list land on rootView and
        // close the dialog.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        // The extras must be read before initGoodsList, because the adapter is built with
        // isAnchor.
        sessionId = getIntent().getIntExtra("sessionId", 0);
        anchorId = getIntent().getIntExtra("anchorId", 0);
        isAnchor = getIntent().getBooleanExtra("isAnchor", false);
        // Only the anchor gets the add-more button.
        tvAddMore.setVisibility(isAnchor ? View.VISIBLE : View.GONE);
        initGoodsList();
    }

    /**
     * Sets up the list and adapter and starts the first page load.
     */
    protected void initGoodsList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDecoration.Builder()
                .setIncludeEdge(true)
                .setDividerHeight(0.3f)
                .build());
        // The first callback handles a row tap and the second handles a request for the detail
        // page.
        goodsAdapter = new SaleGoodsListAdapter(new ArrayList<>(), isAnchor, Goods -> onGoodsItemClick(Goods), Goods -> openGoodsDetail(Goods));
        pagedAdapter = new HeaderFooterAdapter<>(goodsAdapter, recyclerView);
        pagedAdapter.setLoadMoreListener(this);
        recyclerView.setAdapter(pagedAdapter);
        // paging is still null at this point, so the first request sent from onLoadMore uses
        // cursor "0" and replaces the list.
        pagedAdapter.loadMore();
    }

    private void onGoodsItemClick(Goods Goods) {
        // An anchor tapping a row puts that goods on sale; every other user buys it.
        if (isAnchor) {
            sellGoods(Goods);
        } else {
            buyGoods(Goods);
        }
    }

    private void openGoodsDetail(Goods Goods) {
        // Anchors get no detail page; their detail taps do nothing.
        if(!isAnchor) {
            AnalyticsEvents.trackShow("LiveGoodsListPage", String.valueOf(Goods.goodsid), "LiveGoodsDetailPage", String.valueOf(sessionId));
            GoodsDetailActivity.launch(this, Goods);
        }
    }

    private void buyGoods(Goods Goods) {
        Analytics.logEvent("Live_moregoods_buy", 1.0);
        AnalyticsEvents.trackBuy("LiveGoodsListPage", String.valueOf(Goods.goodsid), "LiveGoodsBuyPage", String.valueOf(sessionId));
        // Passes session and anchor ids plus the source page name, then finishes this list so that
        // Back from payment does not return to it.
        Pay4GoodsActivity.start(this, sessionId, anchorId, Goods, "LiveGoodsListPage");
        finish();
    }

    private void sellGoods(Goods Goods) {
        Analytics.logEvent("Live_list_sell_click", 1.0);

        // The click event is logged before the null check, so it is counted even for a null item.
        if (Goods == null) return;

        // The loading dialog is dismissed on both completion and API error; on success the dialog
        // closes through onBackPressed with its exit animation.
        showCancelableLoadingDialog();
        ApiServices.saleApi().chooseGoodsToSell(sessionId, Goods.goodsid)
                .compose(RxUtils.completableSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                        onBackPressed();
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        super.onApiError(e);
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Cursor "0" asks for the first page; any other request continues from the cursor of the
        // last response.
        String pageCursor;
        if (paging == null) {
            pageCursor = "0";
        } else {
            pageCursor = paging.getCursor();
        }
        ApiServices.saleApi().getSessionSaleGoods(sessionId, pageCursor, 20)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        GoodsListBean goodsListBean = (GoodsListBean) o;
                        List<Goods> goodsList = goodsListBean.getGoods();
                        // A null list ends loading with no further pages and leaves the current
                        // rows unchanged.
                        if (goodsList == null) {
                            pagedAdapter.finishLoadMore(false);
                            return;
                        }

                        // The decision uses the cursor captured for this request, so the first
                        // page replaces the rows and later pages append. A later cursor that is
                        // itself "0" would also replace them.
                        if ("0".equals(pageCursor)) {
                            pagedAdapter.setItems(goodsList);
                        } else {
                            pagedAdapter.addItems(goodsList);
                        }

                        // paging is overwritten on every non-null response; a null value stops
                        // further loading.
                        paging = goodsListBean.getPaging();

                        if (paging == null) {
                            pagedAdapter.finishLoadMore(false);
                        } else {
                            pagedAdapter.finishLoadMore(paging.hasNext());
                        }

                        // The header shows the row count after this page has been merged, for
                        // example 20 after the first full page and 40 after the second.
                        tvHead.setText(LocaleUtils.getFormattedString(R.string.Buy_Goods_Count, goodsAdapter != null ? goodsAdapter.getItemCount() : 0));
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        super.onApiError(e);
                    }
                });
    }

    @OnClick(R.id.rootView)
    public void close() {
        onBackPressed();
    }

    @OnClick(R.id.tv_add_more)
    public void addGoods() {
        Analytics.logEvent("Live_list_addmore", 1.0);

        // Closes this dialog first and then opens the goods list for the same session.
        onBackPressed();
        GoodsListActivity.start(this, sessionId);
    }

    @Override
    public void onBackPressed() {
        // Every exit path here (close, successful sell and add-more) goes through this method and
        // gets the slide-up exit animation.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.push_up_out);
    }
}
