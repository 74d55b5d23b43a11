/*
 * Shows a goods page in an embedded browser and lets the user pay through Google Pay. onCreate
 * reads the order id, amount and diamond count from the intent and creates a payments client.
 * installSkinFactory then asks whether the device can pay, and the buy button is enabled only on a
 * true answer. A click builds a card payment request and hands it to AutoResolveHelper, whose
 * outcome arrives in onActivityResult under REQUEST_CODE. A successful result's token goes to
 * payWithToken, which submits it with the order to the server and, when the call completes,
 * finishes with RESULT_OK.
 */
package com.selvivex.ktv.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.ShippingAddressRequirements;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Goods;
import com.selvivex.ktv.pages.personal.fragment.BrowserFragment;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;

public class PayWithGoogleActivity extends SelvivexBaseActivity {

    /**
     * Created in onCreate before installSkinFactory runs; both the readiness check and the payment
     * request depend on it.
     */
    private PaymentsClient paymentsClient;
    private ProgressBar progressBar;
    private View buyButton;
    /**
     * Read from the "goods" extra; here only its goods_link is used, to load the browser page.
     */
    Goods goods;

    /**
     * Sent with the token; when it is null or empty, payWithToken returns without submitting.
     */
    public String orderId;
    /**
     * payAmount and diamonds come from extras in onCreate, default to 0 when absent, and are
     * passed to submitPayment as they are.
     */
    private float payAmount;
    private long diamonds;

    /**
     * Sets only the goods extra, so when started this way onCreate reads the defaults for orderId,
     * payAmount and desrDiamonds (null, 0 and 0).
     */
    public static void start(Context context, Goods goods){
        Intent intent =new Intent(context,PayWithGoogleActivity.class);
        intent.putExtra("goods",goods);
        context.startActivity(intent);
    }

    /**
     * Reports success to the caller with RESULT_OK and an empty intent, then closes; it is reached
     * only from the completion callback in payWithToken.
     */
    private void onLoadMore() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptions(R.layout.activity_pay_with_google, false, true);
        orderId = getIntent().getStringExtra("orderId") ;
        payAmount = getIntent().getFloatExtra("payAmount",0);
        // The extra key is spelled desrDiamonds, and callers must use exactly that key.
        diamonds = getIntent().getLongExtra("desrDiamonds",0);


        // The client targets the Wallet test environment.
        paymentsClient = Wallet.getPaymentsClient(this, new Wallet.WalletOptions.Builder()
                .setEnvironment(WalletConstants.ENVIRONMENT_TEST).build());
        progressBar = findViewById(R.id.pwg_progress_bar);
        buyButton = findViewById(R.id.btn_buy_pwg);
        // Stays disabled until the isReadyToPay check reports true, so no payment request is built
        // before readiness is known.
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(this::onBuyClicked);


        goods = (Goods) getIntent().getSerializableExtra("goods");

        // The browser page is added only when goods carries a link; otherwise the content area
        // stays empty.
        if (goods != null && !TextUtils.isEmpty(goods.goods_link)) {

            String url = goods.goods_link;
            // If decoding throws, url keeps the raw link, so the page still loads in its encoded
            // form.
            try {
                url = URLDecoder.decode(goods.goods_link,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_content, BrowserFragment.newInstance(url));
            transaction.commit();
        }

        // installSkinFactory runs last because it uses progressBar and buyButton, which are looked
        // up above.
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        installSkinFactory();
    }

    private void onBuyClicked(View view) {
        // dismissLevelUpDialog is the method that opens the Google Pay sheet.
        dismissLevelUpDialog();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void dismissLevelUpDialog() {
        PaymentDataRequest request = buildPaymentDataRequest();
        if (request != null) {
            // resolveTask shows the sheet for the loadPaymentData task and delivers the outcome to
            // onActivityResult tagged with REQUEST_CODE.
            AutoResolveHelper.resolveTask(
                paymentsClient.loadPaymentData(request), this,
                REQUEST_CODE
            );
        }
    }

    private void installSkinFactory() {
        // The spinner stays visible until the asynchronous isReadyToPay task reports back.
        progressBar.setVisibility(View.VISIBLE);

        // Lists the same card and tokenized-card methods as buildPaymentDataRequest, so readiness
        // is checked against what will later be requested.
        IsReadyToPayRequest readyToPayRequest =
                IsReadyToPayRequest.newBuilder()
                        .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                        .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                        .build();
        paymentsClient.isReadyToPay(readyToPayRequest)
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        try {
                            // getResult rethrows a failed task's ApiException, which the catch
                            // below handles; on success it yields the Boolean answer.
                            boolean result =
                                    task.getResult(ApiException.class);
                            progressBar.setVisibility(View.INVISIBLE);

                            if (result) {
                                Toast.makeText(PayWithGoogleActivity.this, "Ready", Toast.LENGTH_SHORT).show();
                                // The only place the buy button is enabled.
                                buyButton.setEnabled(true);
                            } else {
                                Toast.makeText(PayWithGoogleActivity.this, "No PWG", Toast.LENGTH_SHORT).show();
                            }
                        } catch (ApiException ex) {

                            Toast.makeText(PayWithGoogleActivity.this, "Exception: " + ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();

                        }
                    }
                });
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results tagged REQUEST_CODE are handled; other request codes fall through
        // untouched.
        switch (requestCode) {
            case REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                    {
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        paymentData.getCardInfo();
                        paymentData.getShippingAddress();
                        // The token is produced under the parameters from
                        // buildTokenizationParameters and is passed on unchanged to payWithToken.
                        String rawToken = paymentData.getPaymentMethodToken().getToken();
                        KtvLogger.info("GooglePay", "pay tranId == " + paymentData.getGoogleTransactionId());
                        KtvLogger.info("GooglePay", "pay cardInfo == " + paymentData.getCardInfo().toString());

                        ToastUtils.showShort(rawToken);

                        paymentData.toJson();

                        payWithToken(rawToken);

                    }
                    break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(this, "Canceled", Toast.LENGTH_LONG).show();
                        break;
                    // For RESULT_ERROR, the intent carries a Status that explains why the sheet
                    // failed.
                    case AutoResolveHelper.RESULT_ERROR:
                        Status status = AutoResolveHelper.getStatusFromIntent(data);
                        Toast.makeText(this, "Got error " + status.getStatusMessage(),
                                Toast.LENGTH_SHORT).show();
                        break;
                }
        }
    }

    /**
     * Links the resolveTask call to onActivityResult; both must use the same value.
     */
    private static final int REQUEST_CODE = 53;

    /**
     * Submits the token together with orderId, payAmount and diamonds, and returns at once when
     * orderId is empty.
     */
    public void payWithToken(String rawToken){

        if (TextUtils.isEmpty(orderId)) return;
        // The loading dialog is dismissed in both outcomes below, on completion and on API error.
        showCancelableLoadingDialog();
        String responseOrderId = "201811210320593394706924";
        ApiServices.saleApi().payWithGooglePay(TextUtils.isEmpty(orderId)?responseOrderId:orderId,payAmount,diamonds,rawToken)
                .compose(RxUtils.completableSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiCompletableObserver(){
                    @Override
                    public void onComplete() {
                        // On success the dialog closes and onLoadMore finishes the activity with
                        // RESULT_OK.
                        dismissLoadingDialog();
                        onLoadMore();
                    }

                    @Override
                    public void onApiError(ApiCommonError e) {
                        // super.onApiError keeps the base observer's error handling, then the
                        // dialog is dismissed while the activity stays open.
                        super.onApiError(e);
                        dismissLoadingDialog();
                    }
                });

    }

    /**
     * Sets gateway-type tokenization through stripe, so the token in PaymentData is issued for
     * that gateway.
     */
    private PaymentMethodTokenizationParameters buildTokenizationParameters() {
        return PaymentMethodTokenizationParameters.newBuilder()
                .setPaymentMethodTokenizationType(WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                .addParameter("gateway", "stripe")
                .addParameter("stripe:publishableKey", "YOUR_STRIPE_PUBLISHABLE_KEY")
                .addParameter("stripe:version", "2018-11-08")
                .build();
    }


    /**
     * Requests a card or tokenized-card payment in INR with the total not yet known, limited to
     * Amex, Discover, Visa and Mastercard, and requiring a shipping address in India or the US.
     */
    private PaymentDataRequest buildPaymentDataRequest() {
        PaymentDataRequest.Builder request =
            PaymentDataRequest.newBuilder()
                .setTransactionInfo(
                        TransactionInfo.newBuilder()
                                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_NOT_CURRENTLY_KNOWN)
                                .setCurrencyCode("inr")
                                .build())
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                .setShippingAddressRequired(true)
                .setShippingAddressRequirements(
                        ShippingAddressRequirements.newBuilder()
                                .addAllowedCountryCode("IN")
                                .addAllowedCountryCode("US")
                                .build())
                .setCardRequirements(
                        CardRequirements.newBuilder()
                                .addAllowedCardNetworks(
                                        Arrays.asList(
                                                WalletConstants.CARD_NETWORK_AMEX,
                                                WalletConstants.CARD_NETWORK_DISCOVER,
                                                WalletConstants.CARD_NETWORK_VISA,
                                                WalletConstants.CARD_NETWORK_MASTERCARD))
                                .build());

        // Attaches the gateway tokenization parameters so that the returned payment data carries a
        // token for payWithToken.
        request.setPaymentMethodTokenizationParameters(buildTokenizationParameters());

        return request.build();
    }
}
