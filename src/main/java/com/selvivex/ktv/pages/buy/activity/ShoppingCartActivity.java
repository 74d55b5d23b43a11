/*
 * Shows the user's shopping cart as one scrolling list that pages first through purchasable items
 * and then through invalid ones. Users can select items to pay for or, in edit mode, select items
 * to delete. onResume and every successful change call onRefresh, which resets pageIndex and both
 * cursors. loadCartPage appends valid pages until none remain, then sets pageIndex to 1 so later
 * loads go to loadInvalidPage. selectedCarts drives the pay total and checkout, while
 * editSelectedCarts drives deletion; a paid-order event clears both, reloads and shows the order's
 * delivery details.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.dialog.SpotDialog;
import com.selvivex.app.common.dialog.base.DialogViewHolder;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.OrderPaidEvent;
import com.selvivex.ktv.models.ActionItem;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Order;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.ShoppingCartInfo;
import com.selvivex.ktv.models.ShoppingCartListBean;
import com.selvivex.ktv.pages.buy.adapter.ShoppingCartAdapter;
import com.selvivex.ktv.pages.buy.fragment.ShoppingConfirmOrderFragment;
import com.selvivex.ktv.pages.buy.sku.Sku;
import com.selvivex.ktv.pages.main.activities.CommontTitleGradientActivity;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.HighlightSpacingDecoration;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.AppPrefs;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.CurrencyUtils;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.core.Analytics;

/**
 * 购物车
 */

public class ShoppingCartActivity extends SelvivexBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        HeaderFooterAdapter.OnLoadMoreListener {
    /**
     * ButterKnife.bind in onCreate fills these from the layout; they are null until then, and the
     * list callbacks and button handlers all read them.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    AutoDismissSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.cb_selected)
    TextView cbSelected;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * Holds the rows, but changes are signalled through loadMoreAdapter, which wraps it and is the
     * adapter actually set on the RecyclerView.
     */
    ShoppingCartAdapter cartAdapter;
    private HeaderFooterAdapter<ShoppingCartInfo> loadMoreAdapter;

    /**
     * Chooses which list the next load fetches and is also sent to the API: 0 for purchasable
     * items, 1 once those are exhausted and invalid items are being paged.
     */
    private int pageIndex;
    //正常可以购买的商品
    private Paging paging;
    //失效的商品
    private Paging invalidPaging;
    /**
     * Its selected position is set to the whole-list index of the last purchasable row of each
     * page, e.g. 4 for a five-row first page.
     */
    HighlightSpacingDecoration spacingDecoration;

    /**
     * When true, row checks and select-all work on editSelectedCarts, the pay total is not
     * recomputed, and the delete button replaces pay and select-all.
     */
    private boolean editMode;
    //选中的购物车
    private List<ShoppingCartInfo> selectedCarts;
    /**
     * Rows ticked for deletion, kept apart from selectedCarts so a row can be ticked for deletion
     * without being ticked for payment; both are cleared when a first page loads.
     */
    private List<ShoppingCartInfo> editSelectedCarts;

    //修改商品
    ShoppingCartInfo attributeItem;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_shopping_cart, true);
        // Binding must come before initToolbar and initCartList, which use the bound views, and
        // both selection lists must exist before any adapter callback or load result touches them.
        ButterKnife.bind(this);
        // Subscribes to OrderPaidEvent so a finished checkout clears and reloads the cart; paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);
        selectedCarts = new LinkedList<>();
        editSelectedCarts = new LinkedList<>();
        initToolbar();
        initCartList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The activity is both the pull-to-refresh and the load-more listener, so both gestures end in
     * onRefresh or onLoadMore; rows are spaced 10dp apart.
     */
    protected void initCartList() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        spacingDecoration = new HighlightSpacingDecoration(DisplayUtils.dpToPx(10f));
        recyclerView.addItemDecoration(spacingDecoration);
        cartAdapter = new ShoppingCartAdapter(new ArrayList<>(), new ShoppingCartAdapter.OnCartActionListener() {
            @Override
            public void onItemClick(ShoppingCartInfo shoppingCartInfo) {
                AnalyticsEvents.trackShow("MallGoodsCartPage", String.valueOf(shoppingCartInfo.goods.goodsid),
                        "MallGoodsDetailPage");
                GoodsDetail4ShoppingActivity.startWithCartFlag(ShoppingCartActivity.this, shoppingCartInfo.goods, true);
            }

            @Override
            public void onCheckClick(ShoppingCartInfo shoppingCartInfo) {
                // The same tap toggles a different flag per mode: isEditSelected and
                // editSelectedCarts in edit mode, isSelected and selectedCarts otherwise.
                if (editMode) {
                    Analytics.logEvent("Mallcar_edit_select", Double.valueOf(1));
                    shoppingCartInfo.isEditSelected = !shoppingCartInfo.isEditSelected;
                    if (shoppingCartInfo.isEditSelected) {
                        editSelectedCarts.add(shoppingCartInfo);
                    } else {
                        editSelectedCarts.remove(shoppingCartInfo);
                    }
                    // The select-all box shows checked only when the tally equals the adapter's
                    // row count, e.g. 3 ticked of 3 rows.
                    cbSelected.setSelected(editSelectedCarts.size() == cartAdapter.getItemCount());
                } else {
                    Analytics.logEvent("Mallcar_select_click", Double.valueOf(1));
                    shoppingCartInfo.isSelected = !shoppingCartInfo.isSelected;
                    if (shoppingCartInfo.isSelected) {
                        selectedCarts.add(shoppingCartInfo);
                    } else {
                        selectedCarts.remove(shoppingCartInfo);
                    }
                    updatePayButton();
                    cbSelected.setSelected(selectedCarts.size() == cartAdapter.getItemCount());
                }
                loadMoreAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCountChange(ShoppingCartInfo shoppingCartInfo, int num) {
                updateQuantity(shoppingCartInfo, num);
            }

            @Override
            public void onAttrClick(ShoppingCartInfo shoppingCartInfo) {
                Analytics.logEvent("Mallcar_attribute_click", Double.valueOf(1));
                // Remembered so onActivityResult knows which row the returned choice belongs to;
                // 1001 is the request code that method checks.
                attributeItem = shoppingCartInfo;
                SelectSkuActivity.startForCartResult(ShoppingCartActivity.this, 1001, shoppingCartInfo);
            }
        });
        loadMoreAdapter = new HeaderFooterAdapter<>(cartAdapter, recyclerView);
        loadMoreAdapter.setLoadMoreListener(this);
        recyclerView.setAdapter(loadMoreAdapter);
    }

    /**
     * Reloads from the first page each time the screen becomes visible, so returning from the
     * detail, SKU or checkout screens shows the server's current cart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    //结算
    private void updatePayButton() {
        // toggleEditMode never calls this, so after leaving edit mode the total is refreshed by
        // the next selection change or reload.
        if (editMode) {
            return;
        }
        if (CheckUtils.isEmpty(selectedCarts)) {
            tvPay.setText(LocaleUtils.getString(R.string.Buy_Pay_Now));
        } else {
            // Each price is turned into BigDecimal through its string form, so the sum works on
            // the printed decimal digits; an SKU price wins over the goods price, and rows with
            // neither are skipped. Example: SKU at 19.9 times 2 plus goods at 5.5 times 1 gives
            // 45.3.
            BigDecimal sellingPrice = BigDecimal.ZERO;
            for (ShoppingCartInfo cartInfo : selectedCarts) {
                if (cartInfo.selectedSku != null) {
                    sellingPrice = sellingPrice.add(new BigDecimal(String.valueOf(cartInfo.selectedSku.getSellingPrice()))
                            .multiply(BigDecimal.valueOf(cartInfo.num)));
                } else {
                    if (cartInfo.goods != null) {
                        sellingPrice = sellingPrice.add(new BigDecimal(String.valueOf(cartInfo.goods.price))
                                .multiply(BigDecimal.valueOf(cartInfo.num)));
                    }
                }
            }
            // Shown as currency symbol, the float form of the sum, a space and the pay label.
            tvPay.setText(CurrencyUtils.getDefaultCurrencySymbol() + sellingPrice.floatValue() + " "
                    + LocaleUtils.getString(R.string.Buy_Pay_Now));
        }
    }

    /**
     * On success the row takes the count the server returns rather than the requested one, and the
     * total is recomputed; bindToLifecycle ties the request to the activity's lifecycle.
     */
    private void updateQuantity(ShoppingCartInfo item, int num) {
        showCancelableLoadingDialog();
        ApiServices.saleApi()
                .updateCartGoodsNum(item.id, num)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<ShoppingCartInfo>() {
                    @Override
                    public void onSuccess(ShoppingCartInfo shoppingCartInfo) {
                        applyCartInfo(shoppingCartInfo);
                    }

                    private void applyCartInfo(ShoppingCartInfo shoppingCartInfo) {
                        dismissLoadingDialog();
                        item.num = shoppingCartInfo.num;
                        loadMoreAdapter.notifyDataSetChanged();
                        updatePayButton();
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        super.onApiError(e);
                        // Base error handling runs first, then the blocking dialog is closed so
                        // the screen does not stay locked.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * On success the locally chosen sku is applied at once, and then the whole cart is reloaded so
     * the list matches the server.
     */
    private void updateSku(final ShoppingCartInfo item, final Sku sku) {
        showCancelableLoadingDialog();
        ApiServices.saleApi()
                .updateCartGoodsAttribute(item.id, item.goods.goodsid, sku.getId())
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<ShoppingCartInfo>() {
                    @Override
                    public void onSuccess(ShoppingCartInfo shoppingCartInfo) {
                        applyCartInfo(shoppingCartInfo);
                    }

                    private void applyCartInfo(ShoppingCartInfo shoppingCartInfo) {
                        dismissLoadingDialog();
                        item.selectedSku = sku;
                        loadMoreAdapter.notifyDataSetChanged();
                        updatePayButton();
                        mSwipeRefreshLayout.setRefreshing(true);
                        onRefresh();
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        super.onApiError(e);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Handles the result of SelectSkuActivity started with request code 1001; any result other
     * than RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1001) {
            if (data.hasExtra("shopping_cart_info")) {
                ShoppingCartInfo cartInfo = (ShoppingCartInfo) data.getSerializableExtra(
                        "shopping_cart_info");
                // Quantity and SKU are compared separately against the remembered row, so a result
                // that changes both sends two independent requests, and one that changes neither
                // sends none.
                if (cartInfo.num != attributeItem.num) {
                    updateQuantity(attributeItem, cartInfo.num);
                }
                // The SKU counts as changed when the result has one and the row had none or had
                // one with a different id.
                if (cartInfo.selectedSku != null && (attributeItem.selectedSku == null
                        || cartInfo.selectedSku.getId() != attributeItem.selectedSku.getId())) {
                    updateSku(attributeItem, cartInfo.selectedSku);
                }
            }
        }
    }

    private void initToolbar() {
        enableFullscreenLayout();
        setLightStatusBar(false);
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Buy_Shopping_Cart), new ActionItem(R.drawable
                        .backbtn_white, this::onBackClicked),
                new ActionItem(LocaleUtils.getString(R.string.Profile_Edit_Label), this::onEditClicked));
        getTitleBar().setTitleColor(Color.WHITE);
        getTitleBar().setActionColor(Color.WHITE);
        getTitleBar().setBackgroundResource(R.drawable.transparent);
        getToolbar().setBackgroundResource(R.drawable.transparent);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Only entering edit mode is logged; leaving it through the same button is not.
     */
    private void onEditClicked(View view) {
        if (!editMode) {
            Analytics.logEvent("Mallcar_edit_click", Double.valueOf(1));
        }
        editMode = !editMode;
        toggleEditMode();
    }

    /**
     * Swaps the right action text and the visible bottom controls, then passes the mode to the
     * adapter so every row redraws; both selection lists survive the switch.
     */
    private void toggleEditMode() {
        if (editMode) {
            getTitleBar().setRightActionText(LocaleUtils.getString(R.string.Record_Recording_Done_Button));
            tvDelete.setVisibility(View.VISIBLE);
            ActivityUtils.setVisibility(View.GONE, tvPay, cbSelected);
        } else {
            getTitleBar().setRightActionText(LocaleUtils.getString(R.string.Profile_Edit_Label));
            tvDelete.setVisibility(View.GONE);
            ActivityUtils.setVisibility(View.VISIBLE, tvPay, cbSelected);
        }
        cartAdapter.setEditMode(editMode);
        loadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * Checkout needs at least one selected row; otherwise a toast asks the user to select goods.
     */
    @OnClick(R.id.tv_pay)
    void goPay() {
        Analytics.logEvent("Mallcar_paybutton_click", Double.valueOf(1));
        if (CheckUtils.isEmpty(selectedCarts)) {
            ToastUtils.showShort(R.string.Cart_Prompt_Select_Goods);
            return;
        }
        //跳转确认订单界面
        Bundle bundle = new Bundle();
        // The selection is copied into a new ArrayList, so the bundle carries its own list,
        // separate from selectedCarts, which later taps and reloads keep changing.
        ArrayList<ShoppingCartInfo> selectedCartArray = new ArrayList<>();
        selectedCartArray.addAll(selectedCarts);
        bundle.putSerializable("select_shopping_carts", selectedCartArray);
        CommontTitleGradientActivity.start(this,
                ShoppingConfirmOrderFragment.class.getName(),
                LocaleUtils.getString(R.string.Cart_Confirm_Order),
                bundle);
    }

    /**
     * Does nothing when no row is ticked; otherwise it deletes all ticked rows in one request and
     * reloads the cart on success.
     */
    @OnClick(R.id.tv_delete)
    public void onClickDel() {
        Analytics.logEvent("Mallcar_edit_delete", Double.valueOf(1));
        if (!CheckUtils.isEmpty(editSelectedCarts)) {
            showCancelableLoadingDialog();
            // Ids are joined with a trailing comma that is then cut off, e.g. rows 12 and 15 give
            // "12,15," and then "12,15"; null entries are skipped.
            StringBuilder sb = new StringBuilder();
            for (ShoppingCartInfo cartInfo : editSelectedCarts) {
                if (cartInfo != null) {
                    sb.append(cartInfo.id);
                    sb.append(",");
                }
            }
            sb.delete(sb.length() - 1, sb.length());
            ApiServices.saleApi()
                    .deleteShoppingCart(sb.toString())
                    .compose(RxUtils.completableSchedulers())
                    .compose(bindToLifecycle())
                    .subscribe(new ApiCompletableObserver() {
                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                            // The reload replaces the list and clears both selection lists, so
                            // deleted rows also drop out of editSelectedCarts.
                            mSwipeRefreshLayout.setRefreshing(true);
                            onRefresh();
                        }

                        @Override
                        public void onApiError(ApiCommonError e) {
                            super.onApiError(e);
                            dismissLoadingDialog();
                        }
                    });
        }
    }

    @OnClick(R.id.cb_selected)
    void onClickSelectAll() {
        Analytics.logEvent("Mallcar_selectall_click", Double.valueOf(1));
        cbSelected.setSelected(!cbSelected.isSelected());
        selectAll(cbSelected.isSelected());
    }

    /**
     * Clears the current mode's list, then applies one state to every loaded row. In edit mode all
     * rows, invalid ones included, join editSelectedCarts. Otherwise every row's check is set, but
     * only valid rows with enough stock join selectedCarts and count toward payment.
     */
    private void selectAll(boolean selected) {
        List<ShoppingCartInfo> items = cartAdapter.getCartItems();
        if (editMode) {
            editSelectedCarts.clear();
        } else {
            selectedCarts.clear();
        }
        for (ShoppingCartInfo cartInfo : items) {
            if (editMode) {
                cartInfo.isEditSelected = selected;
                if (selected) {
                    editSelectedCarts.add(cartInfo);
                }
            } else {
                cartInfo.setSelect(selected);
                if (selected && !cartInfo.isInvalid && cartInfo.isStockEnough()) {
                    selectedCarts.add(cartInfo);
                }
            }
        }
        updatePayButton();
        loadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * Clearing both cursors makes the next load send cursor "0", which the result handler treats
     * as a first page that replaces the rows rather than appending them.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        paging = null;
        invalidPaging = null;
        onLoadMore();
    }

    /**
     * Used for the first load and for each further page; pageIndex alone decides which list is
     * fetched.
     */
    @Override
    public void onLoadMore() {
        if (pageIndex == 0) {
            loadCartPage();
        } else {
            loadInvalidPage();
        }
    }

    //正常的商品
    private void loadCartPage() {
        // A null paging means the first page, sent as cursor "0"; later pages use the last
        // response's cursor, 20 rows at a time.
        final String cursor = paging == null ? "0" : paging.getCursor();
        ApiServices.saleApi()
                .getShoppingCartList(pageIndex, cursor, 20)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<ShoppingCartListBean>() {
                    @Override
                    public void onSuccess(ShoppingCartListBean shoppingCartListBean) {
                        applyCartPage(shoppingCartListBean);
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        super.onApiError(e);
                        mSwipeRefreshLayout.setRefreshing(false);
                        loadMoreAdapter.setHasMore(false);
                    }

                    private void applyCartPage(ShoppingCartListBean shoppingCartListBean) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        List<ShoppingCartInfo> items = shoppingCartListBean.getList();
                        //更新购物车数量
                        AppPrefs.setShoppingCartCount(shoppingCartListBean.getTotal());
                        // The cart count preference is written before this check, so even a
                        // response with no list records the server's total.
                        if (items == null) {
                            loadMoreAdapter.setHasMore(false);
                            return;
                        }
                        for (int i = 0; i < items.size(); i++) {
                            ShoppingCartInfo cartInfo = items.get(i);
                            // An attributeid above 0 names a chosen SKU, which is looked up in the
                            // goods so that selectedSku and the price use it.
                            if (cartInfo.attributeid > 0) {
                                if (!CheckUtils.isNull(cartInfo.goods)) {
                                    cartInfo.selectedSku = cartInfo.goods.findSelectSku(cartInfo.attributeid);
                                }
                            }
                            //记住所有事选中
                            if (!"0".equals(cursor) && cbSelected.isSelected()) {
                                // While select-all is on, rows from later pages are ticked too, so
                                // the box stays true for the whole list; rows short of stock are
                                // ticked but not added to selectedCarts.
                                cartInfo.setSelect(true);
                                if (cartInfo.isStockEnough()) {
                                    selectedCarts.add(cartInfo);
                                }
                            }
                            // bgType marks the row's place in the page: 1 for first, 2 for last, 0
                            // for the middle. A one-row page gets only 1 because the first test
                            // wins.
                            if (i == 0) {
                                cartInfo.bgType = 1;
                            } else if (i == items.size() - 1) {
                                cartInfo.bgType = 2;
                                // Index in the whole list: i on the first page, otherwise the rows
                                // already shown plus i, e.g. 20 shown and i of 19 gives 39.
                                spacingDecoration.setSelectedPosition("0".equals(cursor) ? i : cartAdapter.getItemCount() + i);
                            } else {
                                cartInfo.bgType = 0;
                            }
                        }
                        //第一页重置所有选中
                        if ("0".equals(cursor)) {
                            // A first page resets the select-all box and both selection lists
                            // before replacing the rows, since the old row objects are discarded.
                            cbSelected.setSelected(false);
                            if (selectedCarts != null) {
                                selectedCarts.clear();
                            }
                            if (editSelectedCarts != null) {
                                editSelectedCarts.clear();
                            }
                            loadMoreAdapter.setItems(items);
                        } else {
                            loadMoreAdapter.addItems(items);
                        }

                        paging = shoppingCartListBean.getPaging();
                        if (paging == null) {
                            loadMoreAdapter.setHasMore(false);
                        } else {
                            loadMoreAdapter.setHasMore(paging.hasNext());
                        }
                        updatePayButton();
                        // Once the purchasable list is exhausted, pageIndex moves to 1 and another
                        // load is requested, so the next onLoadMore goes to loadInvalidPage and
                        // invalid rows follow the valid ones.
                        if (paging == null || !paging.hasNext()) {
                            pageIndex = 1;
                            loadMoreAdapter.requestLoadMore();
                        }
                    }
                });
    }

    /**
     * Keeps its own cursor in invalidPaging and always appends, since this list only starts after
     * the purchasable one has finished loading.
     */
    private void loadInvalidPage() {
        final String cursor = invalidPaging == null ? "0" : invalidPaging.getCursor();
        ApiServices.saleApi()
                .getShoppingCartList(pageIndex, cursor, 20)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<ShoppingCartListBean>() {
                    @Override
                    public void onSuccess(ShoppingCartListBean shoppingCartListBean) {
                        applyInvalidPage(shoppingCartListBean);
                    }

                    private void applyInvalidPage(ShoppingCartListBean shoppingCartListBean) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        List<ShoppingCartInfo> items = shoppingCartListBean.getList();
                        if (items == null) {
                            loadMoreAdapter.setHasMore(false);
                            return;
                        }
                        for (int i = 0; i < items.size(); i++) {
                            ShoppingCartInfo cartInfo = items.get(i);
                            if (cartInfo.attributeid > 0) {
                                if (!CheckUtils.isNull(cartInfo.goods)) {
                                    cartInfo.selectedSku = cartInfo.goods.findSelectSku(cartInfo.attributeid);
                                }
                            }
                            // Each row from this list is marked invalid, which keeps selectAll
                            // from adding it to selectedCarts.
                            cartInfo.isInvalid = true;
                            if (i == 0) {
                                // The first row gets bgType 3 instead of 1, which marks where this
                                // section starts.
                                cartInfo.bgType = 3;
                            } else if (i == items.size() - 1) {
                                cartInfo.bgType = 2;
                            } else {
                                cartInfo.bgType = 0;
                            }
                        }
                        loadMoreAdapter.addItems(items);

                        invalidPaging = shoppingCartListBean.getPaging();
                        if (invalidPaging == null) {
                            loadMoreAdapter.setHasMore(false);
                        } else {
                            loadMoreAdapter.setHasMore(invalidPaging.hasNext());
                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        super.onApiError(e);
                        mSwipeRefreshLayout.setRefreshing(false);
                        loadMoreAdapter.setHasMore(false);
                    }
                });
    }

    /**
     * Runs on the main thread whenever an OrderPaidEvent is posted; events without an order are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(OrderPaidEvent event) {
        if (event == null || event.order == null) {
            return;
        }
        // Cleared here because onRefresh clears them again only if the first page loads
        // successfully.
        if (selectedCarts != null) {
            selectedCarts.clear();
        }
        if (editSelectedCarts != null) {
            editSelectedCarts.clear();
        }
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();

        Order order = event.order;
        // A full-width bottom sheet shows the paid order's consignee, phone and address; only
        // tv_done is registered for clicks, and it closes the sheet.
        new SpotDialog.Builder(getSupportFragmentManager())
                .setGravity(Gravity.BOTTOM)
                .setWidthPercent(1.0f)
                .setStyleResId(R.style.ActionSheetAnimation)
                .setLayoutId(R.layout.dialog_pay4goods_success)
                .setViewBinder(holder -> bindOrderInfo(order, holder))
                .setClickViewIds(R.id.tv_done)
                .setListener(ShoppingCartActivity::onDialogButtonClick)
                .build()
                .show();
    }

    private static void bindOrderInfo(Order order, DialogViewHolder holder) {
        holder.setText(R.id.tv_user_name, order.consignee);
        holder.setText(R.id.tv_phone, order.phone);
        holder.setText(R.id.tv_address, order.getAddress());
    }

    /**
     * tv_done is the only id registered with the dialog, so no other view reaches this switch.
     */
    private static void onDialogButtonClick(DialogViewHolder holder, View v, SpotDialog dialog) {
        switch (v.getId()) {
            case R.id.tv_done:
                dialog.dismiss();
                break;
        }
    }
}
