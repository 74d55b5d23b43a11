/*
 * Runs a checkout screen for one goods item, where the user picks SKU, quantity, address and
 * coupon. The server recalculates a priced Order after each change, and onLoadMore renders that
 * Order into the address, postage, deduction, coupon and pay-button views. goPay creates the
 * server order if it has no orderid yet. It then either confirms at once when nothing is payable,
 * or fetches PaytmController parameters, runs the payment and confirms the returned result through
 * payOrder. Success posts an OrderEvent on EventBus and closes the screen. While alive, the
 * activity also listens for sale-volume events.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.SaleVolumeEvent;
import com.selvivex.ktv.event.OrderEvent;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.Address;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Goods;
import com.selvivex.ktv.models.GoodsCoupon;
import com.selvivex.ktv.models.Order;
import com.selvivex.ktv.models.PaytmParamEntity;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.buy.fragment.PersonalAddressListActivity;
import com.selvivex.ktv.pages.buy.sku.Sku;
import com.selvivex.ktv.pages.buy.sku.SkuAttribute;
import com.selvivex.ktv.pages.buy.sku.SkuSelectListener;
import com.selvivex.ktv.pages.buy.sku.SkuSelectScrollView;
import com.selvivex.ktv.pages.register.auth.AuthHelper;
import com.selvivex.ktv.pay.PaytmController;
import com.selvivex.ktv.ui.widget.GoodsAmountLayout;
import com.selvivex.ktv.ui.widget.SlantLineTextView;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.ViewUtils;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.CurrencyUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;
import com.tgh.richtext.RichTextBuilder;

import java.util.Collections;
import java.util.List;

import analytics.core.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Pay4GoodsActivity extends SelvivexBaseActivity {

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_old_price)
    SlantLineTextView tvOldPrice;
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_buy_count)
    TextView tvBuyCount;
    @BindView(R.id.layout_sku)
    SkuSelectScrollView mLayoutSku;
    @BindView(R.id.layout_count)
    GoodsAmountLayout mLayoutCount;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.txt_arrow)
    TextView tvPostage;
    @BindView(R.id.tv_price_desc)
    TextView tvPriceDesc;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    @BindView(R.id.tv_coupon_num)
    TextView tvCouponNum;
    @BindView(R.id.tv_coupon_minus)
    TextView tvCouponMinus;

    Goods goods;
    /**
     * Replaced by each server response, so it always reflects the latest calculation or created
     * order.
     */
    Order order;
    int sessionId;
    int anchorId;
    String lastPage;
    /**
     * Kept so that a newer calculation can dispose the previous one before its response overwrites
     * order.
     */
    ApiErrorHandlingObserver<Order> orderRequest;
    /**
     * False when the screen opens with an existing order, or once goPay has started. It gates the
     * quantity control, the address picker and the coupon picker.
     */
    private boolean canEdit = true;
    /**
     * Set from the coupon picker's result. A couponId of -1 makes onLoadMore show the footer title
     * instead of the coupon count.
     */
    private GoodsCoupon selectedCoupon;
    /**
     * Created on the first payment with non-null parameters and reused by later attempts.
     */
    private PaytmController paytmPayManager;

    public static void start(Activity context, int sessionId, int anchorId, Goods goods, String lastPage) {
        start(context, sessionId, anchorId, goods, lastPage, null);
    }

    /**
     * The extra keys must match the ones onCreate reads. Passing null goods leaves out the "goods"
     * extra, which makes onCreate finish straight away. The enter animation pairs with the exit
     * animation set in onBackPressed.
     */
    public static void start(Activity context, int sessionId, int anchorId, Goods goods, String lastPage, Order order) {
        Intent intent = new Intent(context, Pay4GoodsActivity.class);
        if (goods != null)
            intent.putExtra("goods", goods);
        if (order != null)
            intent.putExtra("order", order);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("anchorId", anchorId);
        intent.putExtra("lastPage", lastPage);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_up_in, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptions(R.layout.activity_buy, false, true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        // Registered before the goods check, so onDestroy's unregister still matches when the
        // activity finishes early.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            if (getIntent().hasExtra("goods")) {
                goods = (Goods) getIntent().getSerializableExtra("goods");
            }
            if (getIntent().hasExtra("order")) {
                order = (Order) getIntent().getSerializableExtra("order");
            }
            sessionId = getIntent().getIntExtra("sessionId", 0);
            anchorId = getIntent().getIntExtra("anchorId", 0);
            lastPage = getIntent().getStringExtra("lastPage");
        }
        // Without goods nothing can be priced, so the screen closes before any view is filled.
        if (goods == null) {
            finish();
            return;
        }
        // An existing order is shown read-only.
        if (order != null) {
            canEdit = false;
        }
        // Always true here, because a null goods returned above.
        if (goods != null) {
            ImageLoader.with(this).displayNoTransform(ivGoods, 0, goods.getImgUrl());
            tvPrice.setText(goods.getPriceStr());
            tvOldPrice.setText(goods.getOldPriceStr());
            tvGoodsName.setText(goods.name);
            tvBuyCount.setText(LocaleUtils.getFormattedString(R.string.Buy_Sale_Count, goods.sale_volume));
            // The visibility set here later decides whether requestOrder sends a SKU id and
            // whether goPay demands a selection.
            if (!CheckUtils.isEmpty(goods.attribute)) {
                ViewUtils.setVisibility(View.VISIBLE, mLayoutSku);
                setupSkuList(goods.attribute);
            } else {
                ViewUtils.setVisibility(View.GONE, mLayoutSku);
            }
        }

        mLayoutCount.setCanChangeCount(canEdit);

        // The goods-level maximum; selecting a SKU narrows it to that SKU's stock.
        mLayoutCount.setMaxCount(goods.getMaxCount());
        // Each change of quantity triggers a new server calculation with the new count.
        mLayoutCount.setCountUpdateListener((newCount, isAdd) -> {
            Analytics.logEvent(isAdd ? "Live_purchase_quantity_increase" : "Live_purchase_quantity_reduce",
                    1.0);
            requestOrderForCount(newCount);
        });

        // An existing order is rendered as it is; otherwise the first calculation uses count 1
        // and address 0 for none.
        if (order != null) {
            onLoadMore();
        } else {
            requestOrder(0, 1);
        }
    }

    private void requestOrderForCount(int count) {
        requestOrder(order != null ? order.addressid : 0, count);
    }

    /**
     * Asks the server to price the order and stores the response in order. Visitors (userId <= 0)
     * get the login prompt and no request. The SKU id sent is the selected SKU's id when the SKU
     * section is visible and a SKU is selected, otherwise -1. The coupon id sent is the picked
     * coupon's, otherwise 0. bindToLifecycle ties the request to this activity's lifecycle.
     */
    private void requestOrder(int addressId, int count) {

        // Disposing first keeps a slow earlier response from replacing the result of this one.
        if (orderRequest != null) {
            orderRequest.dispose();
        }

        if (UserSessionManager.getCurrentUser().userId <= 0) {
            AuthHelper.showVisitorLogin();
            return;
        }
        showCancelableLoadingDialog();
        orderRequest = ApiServices.saleApi().adjustPurchase(sessionId, anchorId,
                addressId, goods.goodsid, count,
                mLayoutSku.getVisibility() == View.VISIBLE
                        && !CheckUtils.isNull(mLayoutSku.getSelectedSku())
                        ? mLayoutSku.getSelectedSku().getId()
                        : -1,
                selectedCoupon != null ? selectedCoupon.couponId : 0
        ).compose(RxUtils.singleSchedulers()).compose(bindToLifecycle()).subscribeWith(new ApiErrorHandlingObserver<Order>() {
            @Override
            public void onSuccess(Order o) {
                handleOrder(o);
            }

            public void handleOrder(Order o) {
                // The loading dialog is closed on success and on API error alike.
                dismissLoadingDialog();
                order = o;
                onLoadMore();
            }

            @Override
            public void onApiError(ApiCommonError apiError) {
                super.onApiError(apiError);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Renders the current order. The alive check skips updates that arrive after the activity has
     * gone away.
     */
    private void onLoadMore() {
        if (!ActivityUtils.isAlive(this)) {
            return;
        }
        // A positive addressid means an address is attached: its consignee, phone, address and
        // postage are shown. Otherwise the add-address prompt appears and postage is blank.
        if (order.addressid > 0) {
            ViewUtils.setVisibility(View.GONE, tvAddAddress);
            ViewUtils.setVisibility(View.VISIBLE, tvUserName, tvPhone, tvAddress);
            tvUserName.setText(order.consignee);
            tvPhone.setText(order.phone);
            tvAddress.setText(order.getAddress());
            tvPostage.setText(order.getPostageStr());
        } else {
            ViewUtils.setVisibility(View.VISIBLE, tvAddAddress);
            ViewUtils.setVisibility(View.GONE, tvUserName, tvPhone, tvAddress);
            tvPostage.setText("");
        }
        // For example, goods showing 120 sold and an order reporting 125 switches the text to 125.
        // An order reporting 0 keeps 120.
        if (order.sale_volume > 0 && order.sale_volume != goods.sale_volume) {
            tvBuyCount.setText(LocaleUtils.getFormattedString(R.string.Buy_Sale_Count, order.sale_volume));
        }
        // Both the diamond and the amount substrings of the deduction text are highlighted in the
        // same color.
        if (order.decrdiamonds > 0) {
            tvPriceDesc.setVisibility(View.VISIBLE);

            String decrDiamondsStr = order.getDecrDiamondsStr();
            String decrAmountStr = order.getDecrAmountStr();

            RichTextBuilder.of(LocaleUtils.getFormattedString(R.string.Buy_Price_Deduction,
                    decrDiamondsStr, decrAmountStr))
                    .colorize(0xFFFF5046, decrDiamondsStr)
                    .colorize(0xFFFF5046, decrAmountStr)
                    .into(tvPriceDesc);
        } else {
            tvPriceDesc.setVisibility(View.GONE);
        }
        tvPay.setText(order.getPayAmountStr() + " " + LocaleUtils.getString(R.string.Buy_Pay_Now));
        if (order.coupon_amount <= 0) {
            tvCouponMinus.setVisibility(View.GONE);
        } else {
            tvCouponMinus.setVisibility(View.VISIBLE);
            tvCouponMinus.setText(LocaleUtils.getString(R.string.Buy_Coupon_Minus) + " " + order.getCouponAmountStr());
        }

        // When coupon_num is exactly 1 the count is hidden. Otherwise, for example with 3, the
        // formatted count text is shown unless the picked coupon's id is -1.
        if (order.coupon_num == 1) {
            tvCouponNum.setVisibility(View.GONE);
        } else {
            tvCouponNum.setVisibility(View.VISIBLE);
            if (selectedCoupon != null && selectedCoupon.couponId == -1) {
                tvCouponNum.setText(LocaleUtils.getString(R.string.Coupon_Select_Footer_Title));
            } else {
                tvCouponNum.setText(LocaleUtils.getFormattedString(R.string.Buy_Coupon_Num, order.coupon_num));
            }
        }

    }

    /**
     * Sorts each SKU's attribute list in place, by the attributes' natural order, before the list
     * is handed to the view.
     */
    private void setupSkuList(List<Sku> skuList) {
        for (Sku sku : skuList) {
            if (sku.getAttributes() != null) {
                Collections.sort(sku.getAttributes());
            }
        }

        mLayoutSku.setListener(new SkuSelectListener() {
            @Override
            public void onAttributeChanged(SkuAttribute attribute) {
                // Changing an attribute resets the maximum count and the price to the goods-level
                // values until a full SKU is selected again.
                mLayoutCount.setMaxCount(goods.getMaxCount());
                tvPrice.setText(goods.getPriceStr());
            }

            @Override
            public void onSkuSelected(Sku sku) {
                // SKUs with an id of 0 or less are ignored. For a valid SKU, the maximum is the
                // smaller of the goods limit and the stock: goods max 10 with stock 4 gives 4.
                if (sku != null && sku.getId() > 0) {
                    mLayoutCount.setMaxCount(Math.min(goods.getMaxCount(), sku.getStockQuantity()));
                    requestCurrentOrder();
                    tvPrice.setText(CurrencyUtils.getDefaultCurrencySymbol() + sku.getSellingPrice());
                }
            }

            @Override
            public void onAttributeCleared(SkuAttribute attribute) {

            }
        });
        mLayoutSku.setSkuList(skuList);
    }

    /**
     * Uses the count currently in the control, unlike requestOrderForCount, which takes the new
     * count from the listener.
     */
    private void requestCurrentOrder() {
        requestOrder(order != null ? order.addressid : 0, mLayoutCount.getCount());
    }

    /**
     * Opens the address list with request code 1010; the picked address comes back through
     * onActivityResult.
     */
    @OnClick(R.id.layout_address)
    public void editAddress() {
        if (!canEdit) {
            return;
        }
        Analytics.logEvent("Live_purchase_address_click", 1.0);
        PersonalAddressListActivity.start(this, 1010, true);
    }

    /**
     * The current coupon id passed on is the picked coupon's, otherwise the order's discountid,
     * otherwise 0. The SKU id is 0 when no SKU is selected.
     */
    @OnClick(R.id.layout_coupon)
    public void selectCoupon() {
        if (!canEdit) {
            return;
        }
        Sku selectedSku = mLayoutSku.getSelectedSku();
        BuySelectCouponActivity.startSelectCoupon(this, 1012, goods.goodsid,
                mLayoutCount.getCount(),
                selectedSku != null ? selectedSku.getId() : 0,
                selectedCoupon != null ? selectedCoupon.couponId
                        : order != null ? order.discountid : 0);
    }

    /**
     * Checks in order that an order exists, that an address is attached, and that a SKU is chosen
     * when the SKU section is visible. It shows a toast and stops at the first check that fails.
     */
    @OnClick(R.id.tv_pay)
    public void goPay() {
        if (order == null) {
            return;
        }
        if (order.addressid <= 0) {
            ToastUtils.showShort(LocaleUtils.getString(R.string.Buy_Add_Address));
            return;
        }
        Sku selectedSku = mLayoutSku.getSelectedSku();
        if (mLayoutSku.getVisibility() == View.VISIBLE && selectedSku == null) {
            ToastUtils.showShort(LocaleUtils.getString(R.string.Buy_Tip_Select_Sku) + " " + mLayoutSku.getFirstUnelectedAttributeName());
            return;
        }
        Analytics.logEvent("Live_paybutton_click", 1.0);
        // An empty orderid means the order was only calculated so far, so it is created on the
        // server first. An existing orderid skips straight to payment.
        if (TextUtils.isEmpty(order.orderid)) {
            showCancelableLoadingDialog();
            ApiServices.saleApi().createOrder(sessionId,
                    anchorId,
                    order.addressid,
                    goods.goodsid,
                    mLayoutCount.getCount(),
                    goods.session_saleid,
                    selectedSku,
                    selectedCoupon != null ? selectedCoupon.couponId
                            : order != null ? order.discountid : 0).compose(RxUtils.singleSchedulers())
                    .compose(bindToLifecycle()).subscribe(new ApiErrorHandlingObserver<Order>() {
                @Override
                public void onSuccess(Order o) {
                    handleOrder(o);
                }

                public void handleOrder(Order o) {
                    // The target page name is "MallGoodsBuyPage" only when lastPage is
                    // "MallGoodsDetailPage", and "LiveGoodsBuyPage" in every other case.
                    AnalyticsEvents.trackCreateOrder(lastPage,
                            o.getGoodsIds(),
                            o.orderid,
                            "MallGoodsDetailPage".equals(lastPage) ?
                                    "MallGoodsBuyPage" :
                                    "LiveGoodsBuyPage",
                            String.valueOf(sessionId));
                    order = o;
                    // Once the server order exists, quantity, address and coupon are locked.
                    canEdit = false;
                    mLayoutCount.setCanChangeCount(canEdit);
                    onLoadMore();
                    // A payable amount of 0 or less is confirmed directly with an empty
                    // transaction string, without the payment step.
                    if (order.pay_amount <= 0) {
                        confirmPayment("");
                    } else {
                        installSkinFactory();
                    }
                }

                @Override
                public void onApiError(ApiCommonError apiError) {
                    super.onApiError(apiError);
                    dismissLoadingDialog();
                }
            });
        } else {
            canEdit = false;
            mLayoutCount.setCanChangeCount(canEdit);

            if (order.pay_amount <= 0) {
                confirmPayment("");
            } else {
                installSkinFactory();
            }
        }
    }

    /**
     * Fetches the payment parameters for the current orderid and hands them to startPayment. API
     * errors close the loading dialog.
     */
    private void installSkinFactory() {
        ApiServices.saleApi().getPaytmParams(order.orderid)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle()).subscribe(new ApiErrorHandlingObserver<PaytmParamEntity>() {
            @Override
            public void onSuccess(PaytmParamEntity entity) {
                handleParams(entity);
            }

            public void handleParams(PaytmParamEntity entity) {
                startPayment(entity);
            }

            @Override
            public void onApiError(ApiCommonError apiError) {
                super.onApiError(apiError);
                dismissLoadingDialog();
            }
        });
    }

    private void startPayment(PaytmParamEntity entity) {
        // A null entity starts no payment.
        if (entity != null) {
            if (paytmPayManager == null) {
                paytmPayManager = new PaytmController(this, new PaytmController.PaytmListener() {
                    @Override
                    public void onResponse(Bundle bundle) {
                        // Success goes on to onPaymentResult, which confirms the payment with the
                        // server. Errors show the message and close the loading dialog.
                        onPaymentResult(bundle);
                    }

                    @Override
                    public void onError(String errMsg) {
                        ToastUtils.showShort(errMsg);
                        dismissLoadingDialog();
                    }
                });
            }

            paytmPayManager.startPayment(entity);
        }
    }

    private void onPaymentResult(Bundle bundle) {
        // The payment response bundle is sent to the server as a JSON string in the transaction
        // field.
        confirmPayment(PaytmController.bundleToJson(bundle));
    }

    private void confirmPayment(String transaction) {
        // Reports the payment using the order's id, pay amount and deducted diamonds, together
        // with the transaction string and the session id.
        ApiServices.saleApi().payOrder(order.orderid, order.pay_amount, order.decrdiamonds,
                transaction, sessionId)
                .compose(RxUtils.completableSchedulers()).compose(bindToLifecycle())
                .subscribe(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Analytics.logEvent("Live_pay_succese", 1.0);
                        AnalyticsEvents.trackPaySuccess(lastPage,
                                order.getGoodsIds(),
                                order.orderid,
                                String.valueOf(order.totaldiamonds),
                                String.valueOf(order.pay_amount),
                                "MallGoodsDetailPage".equals(lastPage) ?
                                        "MallGoodsBuyPage" :
                                        "LiveGoodsBuyPage",
                                String.valueOf(sessionId));
                        dismissLoadingDialog();

                        // Other EventBus subscribers receive the paid order before the screen
                        // closes through onBackPressed, which also plays the exit animation.
                        EventBus.getDefault().post(new OrderEvent(order));
                        onBackPressed();
                    }

                    @Override
                    public void onApiError(ApiCommonError apiError) {
                        super.onApiError(apiError);
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Mirrors the push_up_in enter animation used in start.
        overridePendingTransition(0, R.anim.push_up_out);
    }

    @OnClick(R.id.rootView)
    public void close() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Address picker result: a non-null address triggers a recalculation with that
                // address id.
                case 1010:
                    if (data.hasExtra("address")) {
                        Address pickedAddress = (Address) data.getSerializableExtra("address");
                        if (pickedAddress != null) {
                            onAddressPicked(pickedAddress);
                        }
                    }
                    break;
                // Posts the current order and finishes without the exit animation that
                // onBackPressed adds.
                case 1011: {
                    EventBus.getDefault().post(new OrderEvent(order));
                    finish();
                    break;
                }
                // Coupon picker result: the coupon is stored and the order is recalculated with
                // the current count.
                case 1012:
                    if (data.hasExtra("coupon")) {
                        selectedCoupon = (GoodsCoupon) data.getSerializableExtra("coupon");
                        requestCurrentOrder();
                    }
                    break;
            }
        }

    }

    private void onAddressPicked(Address address) {
        showCancelableLoadingDialog();
        // The picked address id is passed in directly; order.addressid changes only when the
        // recalculated order arrives.
        requestOrder(address.addressid, mLayoutCount.getCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaleVolumeChange(SaleVolumeEvent saleVolumeEvent) {
        // Only events whose second value matches this goods id apply; the first value becomes the
        // new sale volume.
        if (saleVolumeEvent != null && goods != null && goods.goodsid == saleVolumeEvent.second) {
            goods.sale_volume = saleVolumeEvent.first;
            tvBuyCount.setText(LocaleUtils.getFormattedString(R.string.Buy_Sale_Count, goods.sale_volume));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events arrive after destruction.
        EventBus.getDefault().unregister(this);
    }
}
