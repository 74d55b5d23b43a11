/*
 * Lets the user pick products for a selling session from a paged list, keeping the picked ids in
 * selectedGoodsIds and showing their count. The list loads 20 items per request from
 * getSessionGoods. It starts at cursor "0" on create or refresh and continues from the returned
 * Paging cursor as the HeaderFooterAdapter asks for more. Ids passed in the "goods" extra mark
 * matching rows as selected. On confirm, a positive sessionId saves the ids on the server and
 * sends an IdListEvent before going back. Otherwise the ids and the first picked product are
 * returned as a SaleGoodses result.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.IdListEvent;
import com.selvivex.ktv.live.publisher.model.SaleGoodses;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Goods;
import com.selvivex.ktv.models.GoodsListBean;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.pages.buy.adapter.GoodsListAdapter;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.DividerDecoration;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import analytics.core.Analytics;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsListActivity extends SelvivexBaseActivity implements SwipeRefreshLayout.OnRefreshListener, HeaderFooterAdapter.OnLoadMoreListener {

    @BindView(R.id.swipeRefreshLayout)
    AutoDismissSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_selected)
    TextView tvSelected;

    private HeaderFooterAdapter<Goods> wrapperAdapter;
    private GoodsListAdapter goodsAdapter;
    /**
     * The last paging info from the server. While it is null, the next request uses cursor "0".
     */
    private Paging paging;
    /**
     * Defaults to 0 when the extra is absent, which makes goAddGoods return the selection as a
     * result instead of saving it.
     */
    private int sessionId;
    /**
     * Ids in the order they were picked. Stays null until something is preselected or toggled, so
     * every reader checks for null.
     */
    private ArrayList<Integer> selectedGoodsIds;


    /**
     * Passes only sessionId and no "goods" extra, so the list opens with nothing selected.
     */
    public static void start(Context context, int sessionId) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("sessionId", sessionId);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithOptions(R.layout.activity_goods_list, true, true);
        ButterKnife.bind(this);

        sessionId = getIntent().getIntExtra("sessionId", 0);
        ArrayList<Integer> selectedGoodsIds = (ArrayList<Integer>) getIntent().getSerializableExtra("goods");
        // Copying into a new list means toggling never changes the list read from the Intent. A
        // null or empty extra leaves the field null.
        if (!CheckUtils.isEmpty(selectedGoodsIds)) {
            this.selectedGoodsIds = new ArrayList<>();
            this.selectedGoodsIds.addAll(selectedGoodsIds);
        }
        initTitleBar();
        // initGoodsList builds the list and starts the first load. It must run after
        // ButterKnife binding and after selectedGoodsIds is set, because it reads both.
        initGoodsList();
    }

    private void initTitleBar() {
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Buy_Goods_Select));
    }

    protected void initGoodsList() {
        // The label starts with the preselected count, or 0 when there is none.
        tvSelected.setText(LocaleUtils.getFormattedString(R.string.Buy_Selected_Label, selectedGoodsIds != null ? selectedGoodsIds.size() : 0));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The header added below is the adapter's first row, which is why the divider skips the
        // first item.
        recyclerView.addItemDecoration(new DividerDecoration.Builder().setSkipFirst(true).setDividerHeight(0.3f).build());

        // Row taps reach toggleSelect through this callback, which casts the item to Goods.
        goodsAdapter = new GoodsListAdapter(new ArrayList<>(), new SingleCallback() {
            @Override
            public void onCallback(Object o) {
                onItemSelected((Goods) o);
            }

            public void onItemSelected(Goods goods) {
                toggleSelect(goods);
            }
        });

        wrapperAdapter = new HeaderFooterAdapter<>(goodsAdapter, recyclerView);
        wrapperAdapter.setLoadMoreListener(this);

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_select_goods_header, null, false);
        wrapperAdapter.addHeaderView(headerView);

        recyclerView.setAdapter(wrapperAdapter);
        // paging is still null here, so the first request made through onLoadMore uses cursor "0".
        mSwipeRefreshLayout.setRefreshing(true);
        wrapperAdapter.loadMore();
    }

    @OnClick(R.id.tv_ok)
    public void goAddGoods() {
        // The event name includes the selection size. For example, three picks log Live_select_3.
        Analytics.logEvent("Live_select_" + (selectedGoodsIds == null ? 0 : selectedGoodsIds.size()), Double.valueOf(1.0));

        // With a live session the selection is saved on the server, otherwise it is handed back to the caller
        if (sessionId > 0) {
            // With a session but nothing picked, the screen just goes back with no request and no
            // event.
            if (CheckUtils.isEmpty(selectedGoodsIds)) {
                super.onBackPressed();
                return;
            }

            showCancelableLoadingDialog();
            // The ids are sent comma-joined. For example, [5, 9] is sent as "5,9".
            ApiServices.saleApi()
                    .addGoodsToSession(sessionId, getGoodsIdsString())
                    .compose(RxUtils.singleSchedulers())
                    .compose(bindToLifecycle())
                    .subscribe(new ApiErrorHandlingObserver() {
                        @Override
                        public void onSuccess(Object response) {
                            handleSuccess((GoodsListBean) response);
                        }

                        public void handleSuccess(GoodsListBean response) {
                            dismissLoadingDialog();
                            // The event carries this screen's own selectedGoodsIds list, and the
                            // screen goes back only after the server accepted it.
                            EventBus.getDefault().post(new IdListEvent(selectedGoodsIds));
                            onBackPressed();
                        }

                        @Override
                        public void onApiError(ApiCommonError error) {
                            super.onApiError(error);
                            dismissLoadingDialog();
                        }
                    });

        } else {
            // Without a session nothing is saved. The result holds the first picked product as the
            // current one, all picked ids and their count. With nothing picked, these are null, a
            // null or empty list, and 0.
            SaleGoodses saleGoodses = new SaleGoodses();
            saleGoodses.setCurrentSellGoods(findFirstSelectedGoods());
            saleGoodses.setGoodids(selectedGoodsIds);
            saleGoodses.setTotalNum(selectedGoodsIds != null ? selectedGoodsIds.size() : 0);
            finishWithResult(saleGoodses);
        }
    }

    /**
     * Finds the loaded Goods whose id equals the first picked id, looking only at items already in
     * the adapter. It returns null if the selection is empty, the adapter is missing, or that
     * product has not been loaded yet.
     */
    public Goods findFirstSelectedGoods() {
        if (CheckUtils.isEmpty(selectedGoodsIds)) {
            return null;
        }

        if (goodsAdapter == null) {
            return null;
        }
        Goods currSellGoods = null;
        Integer tmpGid = selectedGoodsIds.get(0);
        List<Goods> allGoodses = goodsAdapter.getItems();
        for (Goods tmpGoods : allGoodses) {
            if (tmpGid == tmpGoods.goodsid) {
                currSellGoods = tmpGoods;
                break;
            }
        }
        return currSellGoods;
    }

    /**
     * Returns an empty string while nothing has been selected. Otherwise it returns the ids in
     * pick order, joined with commas.
     */
    public String getGoodsIdsString() {
        if (selectedGoodsIds == null) {
            return "";
        } else {
            return StringUtils.join(selectedGoodsIds, ",");
        }
    }

    private void toggleSelect(Goods goods) {
        // A null product resets the label to 0 but leaves selectedGoodsIds unchanged.
        if (goods == null) {
            tvSelected.setText(LocaleUtils.getFormattedString(R.string.Buy_Selected_Label, 0));
            return;
        }

        if (selectedGoodsIds == null) {
            selectedGoodsIds = new ArrayList<>();
        }

        // The Integer cast makes remove drop the matching value, not the element at that index.
        // For example, removing id 3 from [7, 3] leaves [7], whereas remove at index 3 would be
        // out of range.
        if (selectedGoodsIds.contains(goods.goodsid)) {
            selectedGoodsIds.remove((Integer) goods.goodsid);
        } else {
            selectedGoodsIds.add(goods.goodsid);
        }

        tvSelected.setText(LocaleUtils.getFormattedString(R.string.Buy_Selected_Label, selectedGoodsIds.size()));
    }


    /**
     * The result goes under "goods", the same key this screen reads its preselected ids from.
     */
    private void finishWithResult(SaleGoodses saleGoodses) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("goods", saleGoodses);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();

    }

    @OnClick(R.id.tv_unselect)
    public void unSelect() {
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Clearing paging makes the next request use cursor "0", so the response replaces the list
        // instead of adding to it.
        paging = null;
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // The cursor is captured before the request so the handler can tell a first page from a
        // later one, even though paging is replaced when the response arrives.
        final String currentCursor = paging == null ? "0" : paging.getCursor();
        ApiServices.saleApi()
                .getGoodsList(sessionId, currentCursor, 20)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object response) {
                        handleSuccess((GoodsListBean) response);
                    }

                    public void handleSuccess(GoodsListBean response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        List<Goods> goodses = response.getGoods();
                        // A null goods list stops paging but keeps the current rows and the
                        // current paging info.
                        if (goodses == null) {
                            wrapperAdapter.finishLoadMore(false);
                            return;
                        }

                        // Each new page is marked from the current selection, so items that are
                        // preselected or already picked appear selected when their page loads.
                        if (selectedGoodsIds != null) {
                            for (Goods goods : goodses) {
                                goods.isSelected = selectedGoodsIds.contains(goods.goodsid);
                            }
                        }

                        // The first page replaces the list, later pages are appended
                        if ("0".equals(currentCursor)) {
                            wrapperAdapter.setItems(goodses);

                        } else {
                            wrapperAdapter.addItems(goodses);
                        }

                        // A response without Paging is treated as having no further pages.
                        paging = response.getPaging();
                        if (paging == null) {
                            wrapperAdapter.finishLoadMore(false);
                        } else {
                            wrapperAdapter.finishLoadMore(paging.hasNext());
                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        super.onApiError(error);
                        // On an error the spinner is cleared and the adapter is told there is
                        // nothing more to load, so loading stops until a refresh.
                        mSwipeRefreshLayout.setRefreshing(false);
                        wrapperAdapter.finishLoadMore(false);
                    }
                });
    }

}
