/*
 * Shows the user's coin balance and a list of coin packages, and sells them through in-app
 * billing. createView binds the views, sets up the list and loads prices; initData starts the
 * BillingProcessor, whose onBillingInitialized callback marks billing ready and re-checks owned
 * products. Choosing a package first creates a server order, then launches the billing purchase
 * with a "userId|orderId" payload. Every purchase, new or restored, goes through verifyPurchase,
 * which sends the receipt to the server, consumes the product when the server accepts it, then
 * shows success and refreshes the balance. Requests are bound to DESTROY_VIEW so their callbacks
 * stop when the view goes away.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.selvivex.app.common.fragment.SelvivexBaseFragment;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.AppsFlyerTracker;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.event.RechargeSuccessEvent;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.CommonBannerBean;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.adapters.PersonalGoldAdapter;
import com.selvivex.ktv.pages.personal.models.GoldPrice;
import com.selvivex.ktv.pages.personal.models.GoldPriceListModel;
import com.selvivex.ktv.pages.personal.models.GooglePayResult;
import com.selvivex.ktv.pages.personal.models.OrderId;
import com.selvivex.ktv.ui.widget.decoration.DividerDecoration;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.core.Analytics;

public class PersonalGoldFragment extends SelvivexBaseFragment
        implements BillingProcessor.IBillingHandler {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_coin_card)
    ImageView ivCoinCard;
    @BindView(R.id.tv_available_label)
    TextView tvAvailableLabel;
    @BindView(R.id.tv_coins)
    TextView tvCoins;
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.loadingView)
    View loadingView;
    /**
     * Holds the view bindings made in createView; onDestroyView releases it, which nulls the bound
     * fields.
     */
    private Unbinder unbinder;
    private BillingProcessor billingProcessor;
    /**
     * Set only in onBillingInitialized; it gates purchases in onPriceSelected and forwarding in
     * onActivityResult.
     */
    private boolean billingInitialized;
    private PersonalGoldAdapter adapter;
    /**
     * Handed to the adapter at creation and refilled in place by handlePriceList instead of being
     * replaced.
     */
    private List<GoldPrice> goldPrices = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.f_personal_coins, container, false);
        unbinder = ButterKnife.bind(this, content);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration.Builder()
                .setColor(R.color.person_coins_divider)
                .setSkipLast(false)
                .build());
        adapter = new PersonalGoldAdapter(goldPrices);
        adapter.setOnItemClickListener(price -> {
            onPriceSelected(price);
        });
        recyclerView.setAdapter(adapter);
        // Prices are fetched each time the view is created, with the loading view shown until the
        // request ends.
        loadPrices();

        return content;
    }

    /**
     * Before billing is ready a click only shows the setup toast; otherwise it logs the coin
     * amount to analytics and starts the purchase.
     */
    private void onPriceSelected(GoldPrice price) {
        if (!billingInitialized) {
            showSetupError();
            return;
        }

        Map<String, String> values = new HashMap<>();
        values.put("coin", String.valueOf(price.getGoldcoin()));
        Analytics.logEvent(
                "Me_coins_amount",
                1.0,
                values
        );
        startPurchase(price);

    }


    private void showSetupError() {
        ToastUtils.showShort(LocaleUtils.getString(R.string.GooglePay_Pay_setup_error));
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The public key comes from a string resource, and this fragment is the handler, so all
        // billing callbacks arrive here.
        billingProcessor = BillingProcessor.newBillingProcessor(getActivity(), LocaleUtils.getString(R.string.iab_pub_key), this);
        billingProcessor.initialize();
    }

    /**
     * A server order is created before billing starts, so each purchase carries an order id the
     * server already knows.
     */
    private void startPurchase(GoldPrice price) {
        showLoading();
        ApiServices.payApi().createGooglePayOrder(price.getSku(), price.getMoney(), price.getGoldcoin())
                .compose(RxUtils.singleSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ApiErrorHandlingObserver<OrderId>() {
                    @Override
                    public void onSuccess(OrderId orderId) {
                        handleOrder(orderId);
                    }

                    @Override
                    public void onApiError(ApiCommonError exception) {
                        hideLoading();
                        super.onApiError(exception);
                    }

                    public void handleOrder(OrderId orderId) {
                        hideLoading();
                        Analytics.debug("orderId= " + orderId.orderid);
                        // The payload joins the user id and order id, e.g. user 42 and order "A7"
                        // give "42|A7", which verifyPurchase splits back apart.
                        String payloadStr = UserSessionManager.getCurrentUser().getUserId() + "|" + orderId.orderid;
                        billingProcessor.purchase(getActivity(), price.getSku(), payloadStr);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When billing is not ready, handleActivityResult is skipped; the result also goes to
        // super when the processor does not claim its request code.
        if (!billingInitialized || !billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is refetched on every resume, including the return from the billing screen.
        refreshCoins();
    }

    public void loadPrices() {
        loadingView.setVisibility(View.VISIBLE);
        ApiServices.payApi().getGoldCoinPriceList()
                .compose(RxUtils.singleSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ApiErrorHandlingObserver<GoldPriceListModel>() {

                    @Override
                    public void onSuccess(GoldPriceListModel model) {
                        handlePriceList(model);
                    }

                    @Override
                    public void onApiError(ApiCommonError exception) {
                        loadingView.setVisibility(View.GONE);
                        super.onApiError(exception);
                    }

                    public void handlePriceList(GoldPriceListModel model) {
                        loadingView.setVisibility(View.GONE);
                        // The coin card, balance and label stay hidden until a price list arrives.
                        ivCoinCard.setVisibility(View.VISIBLE);
                        tvCoins.setVisibility(View.VISIBLE);
                        tvAvailableLabel.setVisibility(View.VISIBLE);

                        List<GoldPrice> prices = model.getProduct();
                        // The list is cleared and refilled so the adapter's data matches the
                        // latest response exactly.
                        goldPrices.clear();
                        goldPrices.addAll(prices);
                        adapter.notifyDataSetChanged();

                        //banner
                        if (!CheckUtils.isEmpty(model.getBanner())) {
                            ivBanner.setVisibility(View.VISIBLE);
                            // Only the first banner in the response is shown.
                            CommonBannerBean banner = model.getBanner().get(0);
                            ImageLoader
                                    .with(PersonalGoldFragment.this)
                                    .displayNoTransform(ivBanner, R.drawable.transparent, banner.getHeadPhoto());
                        } else {
                            ivBanner.setVisibility(View.GONE);
                        }

                        //desc
                        if (TextUtils.isEmpty(model.getMsgdesc())) {
                            tvDesc.setVisibility(View.GONE);
                        } else {
                            tvDesc.setVisibility(View.VISIBLE);
                            tvDesc.setText(model.getMsgdesc());
                        }
                    }
                });
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        verifyPurchase(details.purchaseInfo);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Every owned product with stored transaction details is sent for verification again, so a
        // purchase left unconsumed earlier is retried; products without details are skipped.
        List<String> productIds = billingProcessor.listOwnedProducts();
        for (String productId : productIds) {
            TransactionDetails details = billingProcessor.getPurchaseTransactionDetails(productId);
            if (details != null) {
                verifyPurchase(details.purchaseInfo);
            }
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Every billing error, including verification failures reported with code 1, shows the
        // same toast; the code and throwable are not used.
        ToastUtils.showShort(LocaleUtils.getString(R.string.GooglePay_Pay_recharge_error));
    }

    @Override
    public void onBillingInitialized() {
        // The flag is set before the restore pass so purchases are allowed from then on.
        billingInitialized = true;
        onPurchaseHistoryRestored();
    }

    /**
     * Acts only when the second argument equals the current user id as text; verifyPurchase passes
     * the payload's user part there, e.g. "42".equals("42") for user 42 and payload "42|A7".
     */
    public void handleRechargeResult(String productId, String orderId) {
        String userId = "" + UserSessionManager.getCurrentUser().getUserId();
        if (userId.equals(orderId)) {
            HashMap<String, String> eventValues = new HashMap<>();
            eventValues.put("productId", productId);
            AppsFlyerTracker.trackEvent("recharge", eventValues);
            // A RechargeSuccessEvent goes to the default EventBus so other listeners can react to
            // the new balance.
            org.greenrobot.eventbus.EventBus.getDefault().post(new RechargeSuccessEvent());
            DialogUtils.showAlert(getActivity(), LocaleUtils.getString(R.string.GooglePay_Pay_recharge_success));
            refreshCoins();
        }
    }

    private void refreshCoins() {
        // The coin count of the returned GoldPrice is shown as the balance; errors are ignored and
        // the old value stays.
        ApiServices.payApi().getGoldPrice()
                .compose(RxUtils.singleSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ApiErrorHandlingObserver<GoldPrice>() {
                    @Override
                    public void onSuccess(GoldPrice goldPrice) {
                        handleCoins(goldPrice);
                    }

                    public void handleCoins(GoldPrice goldPrice) {
                        // The null check covers a response that arrives after unbind has cleared
                        // the view fields.
                        if (tvCoins != null) {
                            tvCoins.setText(String.valueOf(goldPrice.getGoldcoin()));
                        }
                    }

                    @Override
                    public void onApiError(ApiCommonError exception) {

                    }
                });
    }

    /**
     * 验证订单是否合法
     *
     * @param purchaseInfo 订单信息
     */
    private void verifyPurchase(PurchaseInfo purchaseInfo) {
        //userCode|orderId
        String payloadStr = purchaseInfo.purchaseData.developerPayload;

        // An empty payload or one without "|" skips verification entirely: no request, no toast
        // and no consume.
        if (!TextUtils.isEmpty(payloadStr) && payloadStr.contains("|")) {
            // userCode|orderId
            String tmp = payloadStr.split(":")[payloadStr.split(":").length - 1];
            // The text after the last ":" is split on "|", e.g. "42|A7" or "abc:42|A7" both give
            // userCode "42" and orderId "A7".
            final String userCode = tmp.split("\\|")[0];
            final String orderId = tmp.split("\\|")[1];

            // The receipt data and signature go to the server with the user and order ids;
            // doOnSuccess consumes the product before the subscriber sees the result.
            ApiServices.payApi().payWithGooglePay(userCode, orderId, purchaseInfo.responseData, purchaseInfo.signature)
                    .doOnSuccess((Consumer<GooglePayResult>) result -> consumeIfSuccess(purchaseInfo, result))
                    .compose(RxUtils.singleSchedulers())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new ApiErrorHandlingObserver<GooglePayResult>() {
                        @Override
                        public void onSuccess(GooglePayResult googlePayResult) {
                            handleVerifyResult(googlePayResult);
                        }

                        public void handleVerifyResult(GooglePayResult googlePayResult) {
                            hideLoading();
                            // A result still marked success here means the server accepted and the
                            // consume succeeded.
                            if (googlePayResult.isSuccess()) {
                                handleRechargeResult(purchaseInfo.purchaseData.productId, userCode);
                            } else {
                                onBillingError(1, new RuntimeException(LocaleUtils.getString(R.string.GooglePay_Pay_recharge_error)));
                            }
                        }

                        @Override
                        public void onApiError(ApiCommonError exception) {
                            hideLoading();
                            onBillingError(1, new RuntimeException(LocaleUtils.getString(R.string.GooglePay_Pay_recharge_error)));
                        }
                    });
        }
    }

    /**
     * Consumes only what the server accepted, and overwrites the success flag with the consume
     * result, so a failed consume is reported as a recharge error.
     */
    private void consumeIfSuccess(PurchaseInfo purchaseInfo, GooglePayResult result) throws Exception {
        if (result.isSuccess()) {
            result.setSuccess(billingProcessor.consumePurchase(purchaseInfo.purchaseData.productId));
        }
    }

    @Override
    public void onDestroyView() {
        // The processor is released before the views are unbound; the null check covers a view
        // destroyed before initData ran.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        unbinder.unbind();
        super.onDestroyView();
    }
}
