/*
 * Lists diamond exchange products and lets the user either convert diamonds to coins (exchange
 * type 0) or cash them out to a PayPal account (exchange type 1). The start intent supplies the
 * balance string and the type. onCreate binds the views and registers on the EventBus, then
 * initViews builds the adapter chain and calls loadByExchangeType to fetch the matching product
 * list. A product tap goes through onExchangeClick to a confirm dialog whose confirm button sends
 * the convert or cash-out request; on success a DiamondUpdateEvent is posted, which this activity
 * also receives to re-fetch the balance. Cash mode also tracks whether PayPal is bound, and keeps
 * a records version that is compared with a stored preference to show or hide a title-bar badge.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.event.DiamondUpdateEvent;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.models.ActionItem;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.adapters.WithDrawAdapter;
import com.selvivex.ktv.pages.personal.models.DiamondsBalance;
import com.selvivex.ktv.pages.personal.models.DiamondsChangeBean;
import com.selvivex.ktv.pages.personal.models.DiamondsChangeListModel;
import com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter;
import com.selvivex.ktv.ui.widget.decoration.DividerDecoration;
import com.selvivex.ktv.utils.AppLinearLayoutManager;
import com.selvivex.ktv.utils.CurrencyUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.DisplayUtils;
import com.selvivex.ktv.utils.NumberParser;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import analytics.core.Analytics;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalWithDrawActivity extends SelvivexBaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_currentDiamonds)
    TextView tvCurrentDiamonds;
    @BindView(R.id.ll_paypal)
    View llPaypal;
    @BindView(R.id.tv_addPaypal)
    TextView tvAddPaypal;
    @BindView(R.id.tv_paypalDesc)
    TextView tvPaypalDesc;

    /**
     * Header/footer wrapper around withDrawAdapter; it is the adapter actually attached to the
     * RecyclerView, and both product loaders replace their items through it.
     */
    private HeaderFooterAdapter<DiamondsChangeBean> listAdapter;
    private WithDrawAdapter withDrawAdapter;

    /**
     * Balance kept as a string, first from the intent and later from the balance API; it is parsed
     * with NumberParser each time the adapter needs a number.
     */
    private String currentDiamonds;
    /**
     * 0 selects coin conversion and 1 selects PayPal cash-out. Any other value hides the PayPal
     * row and loads no products, yet still gets the cash-out title bar.
     */
    private int exchangeType;
    /**
     * Records version from the last cash product response; 0 until that response arrives or when
     * its value cannot be parsed.
     */
    private int recordsVer;
    /**
     * Set from the cash product response or after a successful bind. It decides whether a cash-out
     * tap opens the confirm dialog or the PayPal email dialog.
     */
    private boolean paypalBound;
    /**
     * Created on first use and reused for every later opening, so text typed into paypalEmailInput
     * stays between openings.
     */
    private Dialog paypalDialog;
    private EditText paypalEmailInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntentData must come before initViews, because the title, the PayPal row and the
        // product request all branch on exchangeType. ButterKnife.bind must also precede
        // initViews, since it fills the view fields used there.
        initIntentData();
        setContentViewWithToolbar(R.layout.activity_personal_withdraw, true);
        ButterKnife.bind(this);
        // Needed for onDiamondsUpdate to receive events; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initIntentData() {
        currentDiamonds = getIntent().getStringExtra("currentdiamons");
        exchangeType = getIntent().getIntExtra("ExchangeType", 0);
    }

    private void initViews() {
        initTitleBar();
        if (exchangeType == 1) {
            llPaypal.setVisibility(View.VISIBLE);
        } else {
            llPaypal.setVisibility(View.GONE);
        }
        tvCurrentDiamonds.setText(currentDiamonds);
        recyclerView.setLayoutManager(new AppLinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration.Builder()
                .setColor(R.color.person_coins_divider)
                .setSkipLast(true)
                .build());
        withDrawAdapter = new WithDrawAdapter(new ArrayList<>());
        withDrawAdapter.setCurrencyType(exchangeType);
        // The adapter holds the balance as an int; the same conversion is repeated in
        // onDiamondsUpdate whenever the balance changes.
        withDrawAdapter.setBalance(NumberParser.parseInt(currentDiamonds));
        withDrawAdapter.setListener(this::onExchangeClick);
        listAdapter = new HeaderFooterAdapter<>(withDrawAdapter, recyclerView);
        recyclerView.setAdapter(listAdapter);
        // Paging is off; each loader replaces the whole item list in one call.
        listAdapter.setHasMore(false);
        loadByExchangeType();
    }

    @OnClick(R.id.ll_paypal)
    public void onClickPaypal() {
        Analytics.logEvent("Me_income_bindpaypal", 1D);
        showPaypalDialog();
    }

    /**
     * Logs the chosen amount (coins or cash) and then opens a confirm dialog. In cash mode without
     * a bound PayPal account, the tap opens the bind dialog instead, so no cash-out request can
     * start before an account exists.
     */
    private void onExchangeClick(DiamondsChangeBean item) {
        if (exchangeType == 0) {
            HashMap<String, String> param = new HashMap<>();
            param.put("coin", item.getGoldcoin());
            Analytics.logEventWithParams("Me_income_convert_amount", 1D, param);
            showConvertDialog(item);
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("cash", item.getCash());
            Analytics.logEventWithParams("Me_income_cashout_amount", 1D, param);
            if (paypalBound) {
                showCashDialog(item);
            } else {
                showPaypalDialog();
            }
        }
    }

    /**
     * In cash mode the title bar gets a right action that opens the cash record page;
     * updateRecordBadge toggles that action's badge.
     */
    private void initTitleBar() {
        if (exchangeType == 0) {
            getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Me_Charge_Label));
        } else {
            getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Me_Money_Cash_Label),
                    new ActionItem(LocaleUtils.getString(R.string.Me_Money_Cash_Record), 0,
                            v -> onRecordClick(v)));
        }
    }

    private void onRecordClick(View view) {
        // Stores the latest remote version as seen, so the following updateRecordBadge compares
        // equal values and hides the badge. For example, stored 3 and remote 5 show the badge;
        // after the tap 5 is stored and the badge is hidden. A recordsVer of 0 is never stored.
        if (recordsVer > 0) {
            saveRecordsVer(recordsVer);
            updateRecordBadge(recordsVer);
        }
        PersonalCashRecordActivity.start(this);
    }

    private void refreshPaypalAccount(String account) {
        updatePaypalUi(account);
    }

    /**
     * A null or empty account shows the add prompt and the unbound description; otherwise the
     * account text itself is shown with the bound description.
     */
    private void updatePaypalUi(String account) {
        if (TextUtils.isEmpty(account)) {
            tvAddPaypal.setText(LocaleUtils.getString(R.string.Paypal_Add_Label));
            tvPaypalDesc.setText(R.string.Me_Paypal_UnBind_Label);
        } else {
            tvAddPaypal.setText(account);
            tvPaypalDesc.setText(R.string.Me_Paypal_Binded_Label);
        }
    }

    private void loadByExchangeType() {
        // Only types 0 and 1 trigger a request; other values leave the list empty.
        switch (exchangeType) {
            case 0:
                loadConvertProducts();
                break;
            case 1:
                loadCashProducts();
                break;
        }
    }

    private void loadConvertProducts() {
        // The subscription is tied to the activity lifecycle through bindToLifecycle. Errors go to
        // the ApiErrorHandlingObserver defaults, which leaves the list unchanged.
        ApiServices.payApi()
                .getCoinsValueByDiamonds()
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<DiamondsChangeListModel>() {
                    @Override
                    public void onSuccess(DiamondsChangeListModel model) {
                        listAdapter.setItems(model.getProduct());
                    }
                });
    }

    private void loadCashProducts() {
        ApiServices.payApi()
                .getCashValueByDiamonds()
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<DiamondsChangeListModel>() {
                    @Override
                    public void onSuccess(DiamondsChangeListModel model) {
                        // Bound means a non-blank account string; a null, empty or whitespace-only
                        // account counts as unbound.
                        paypalBound = !StringUtils.isBlank(model.getPaypalaccount());
                        refreshPaypalAccount(model.getPaypalaccount());
                        listAdapter.setItems(model.getProduct());
                        // For example "7" gives 7, while null or non-numeric text gives 0. Because
                        // the stored version also defaults to 0, a 0 never shows the badge.
                        recordsVer = StringUtils.parseIntOrDefault(model.getRecords_ver(), 0);
                        updateRecordBadge(recordsVer);
                    }
                });
    }

    // Shows the badge while the server has a newer records version than the one last seen
    private void updateRecordBadge(int remoteVer) {
        // The stored version defaults to 0, so on a first visit any positive remote version shows
        // the badge.
        if (getRecordsVer() < remoteVer) {
            getTitleBar().getRightBadgeIV().setVisibility(View.VISIBLE);
        } else {
            getTitleBar().getRightBadgeIV().setVisibility(View.GONE);
        }
    }

    private void saveRecordsVer(int recordsVer) {
        // Same "records_ver" key that getRecordsVer reads, in the application-wide preferences, so
        // the seen version survives restarts.
        LiveApplication.getInstance().preferences.edit().putInt("records_ver", recordsVer).apply();
    }

    private int getRecordsVer() {
        return LiveApplication.getInstance().preferences.getInt("records_ver", 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reached when start relaunches an existing instance because of FLAG_ACTIVITY_CLEAR_TOP.
        // The new intent's extras are not read here; exchangeType and the shown balance keep their
        // first values, and only the product list is reloaded.
        super.onNewIntent(intent);
        loadByExchangeType();
    }

    public static void start(Context context, String currentDiamonds, int exchangeType) {
        Intent intent = new Intent(context, PersonalWithDrawActivity.class);
        // The extra keys must match those read in initIntentData, spelling included.
        intent.putExtra("currentdiamons", currentDiamonds);
        intent.putExtra("ExchangeType", exchangeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void showConvertDialog(DiamondsChangeBean item) {
        if (item == null) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The two amounts are highlighted by searching for their text inside the formatted
        // message.
        String diamonds = String.valueOf(item.getDiamonds());
        String coin = item.getGoldcoin();

        String text = LocaleUtils.getFormattedString(R.string.Me_Charge_Diamond2Coin_Tip, diamonds, coin);
        ssb.append(text);
        int diamondStart = text.indexOf(diamonds);
        // lastIndexOf searches from the end, so digits inside the earlier diamond number are not
        // matched. For example, in "Convert 100 diamonds to 10 coins", indexOf("10") would hit the
        // start of "100", while lastIndexOf finds the coin amount.
        int coinStart = text.lastIndexOf(coin);
        //设置颜色
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.selvivex_base_yellow)),
                diamondStart, diamondStart + diamonds.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.selvivex_base_yellow)),
                coinStart, coinStart + coin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The title is empty. The negative button runs the no-op handler below, so cancelling only
        // closes the dialog.
        DialogUtils.showConfirm(this, ssb,
                "", (dialog, which) -> confirmConvert(item, dialog, which),
                (dialog, which) -> ignoreConvertDialogClick(dialog, which));
    }

    private static void ignoreConvertDialogClick(DialogInterface dialog, int which) {

    }

    private void confirmConvert(DiamondsChangeBean item, DialogInterface dialog, int which) {
        convertDiamonds(item);
    }

    private void convertDiamonds(DiamondsChangeBean item) {
        // The loading dialog is dismissed in both callbacks, so each outcome ends the loading
        // state.
        showCancelableLoadingDialog();
        ApiServices.payApi()
                .exchangeCoinByDiamonds(item.getProductid())
                .compose(RxUtils.completableSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                        //兑换成功
                        DialogUtils.showAlert(PersonalWithDrawActivity.this,
                                LocaleUtils.getString(R.string.Exmoney_Dialog_Content));
                        // This activity is itself registered, so onDiamondsUpdate runs and
                        // refreshes the balance shown here.
                        EventBus.getDefault().post(new DiamondUpdateEvent());
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        dismissLoadingDialog();
                        // The convert error dialog shows getMessage, while cashOut shows
                        // getErrormsg.
                        DialogUtils.showAlert(PersonalWithDrawActivity.this, error.getMessage());
                    }
                });
    }

    /**
     * Unlike showConvertDialog, there is no null check; both callers pass items from the adapter.
     */
    private void showCashDialog(DiamondsChangeBean item) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String diamonds = String.valueOf(item.getDiamonds());
        // The symbol is prepended before searching, so the whole string is highlighted as one; for
        // example symbol "$" and cash "5" give "$5".
        String cash = CurrencyUtils.getCurrencySymbol(item.getCurrency()) + item.getCash();

        String text = LocaleUtils.getFormattedString(R.string.Me_Charge_Diamond2Cash_Tip, diamonds, cash);
        ssb.append(text);
        int diamondStart = text.indexOf(diamonds);
        int cashStart = text.lastIndexOf(cash);
        //设置颜色
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.selvivex_base_yellow)),
                diamondStart, diamondStart + diamonds.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.selvivex_base_yellow)),
                cashStart, cashStart + cash.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        DialogUtils.showConfirm(this, ssb,
                "", (dialog, which) -> confirmCash(item, dialog, which),
                (dialog, which) -> ignoreCashDialogClick(dialog, which));
    }

    private static void ignoreCashDialogClick(DialogInterface dialog, int which) {

    }

    private void confirmCash(DiamondsChangeBean item, DialogInterface dialog, int which) {
        cashOut(item);
    }

    private void cashOut(DiamondsChangeBean item) {
        showCancelableLoadingDialog();
        ApiServices.payApi()
                .exchangeMoneyByDiamonds(item.getProductid())
                .compose(RxUtils.completableSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiCompletableObserver() {

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                        DialogUtils.showAlert(PersonalWithDrawActivity.this, LocaleUtils.getString(R.string.Me_Cash_Success_Label));
                        EventBus.getDefault().post(new DiamondUpdateEvent());
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        dismissLoadingDialog();
                        // This one error code opens a web page instead of an alert. The page URL
                        // is BaseApi.cdnUrl plus a localized path, with the current user id and
                        // the item's diamond count added as query parameters.
                        if ("ERR_9013".equals(error.getErrorcode())) {
                            String url = Uri.parse(BaseApi.cdnUrl + LocaleUtils.getString(R.string.excash_exmoney_error))
                                    .buildUpon()
                                    .appendQueryParameter("curuserid", String.valueOf(UserSessionManager.getCurrentUser()
                                            .getUserId()))
                                    .appendQueryParameter("diamonds", String.valueOf(item.getDiamonds()))
                                    .toString();
                            BrowserActivity.openBrowser(PersonalWithDrawActivity.this, url);
                        } else {
                            DialogUtils.showAlert(PersonalWithDrawActivity.this, error.getErrormsg());
                        }
                    }
                });
    }

    private void showPaypalDialog() {
        if (paypalDialog == null) {
            // Inflated against the decor view with attachToRoot false, so layout parameters
            // resolve without the view being added there.
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_paypal_email, (ViewGroup) getWindow()
                    .getDecorView(), false);
            paypalEmailInput = (EditText) view.findViewById(R.id.et_bindEmail);
            String paypalEmail = paypalEmailInput.getText().toString().trim();
            paypalEmailInput.setText(paypalEmail);
            paypalEmailInput.setSelection(paypalEmailInput.length());
            view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String paypalEmail = paypalEmailInput.getText().toString()
                            .trim();
                    // Blank input is ignored and the dialog stays open; the dialog is dismissed
                    // before the bind request starts.
                    if (TextUtils.isEmpty(paypalEmail)) {
                        return;
                    }
                    paypalDialog.dismiss();
                    bindPaypalEmail(paypalEmail);
                }
            });
            paypalDialog = DialogUtils.showCenterDialog(this, view);
            paypalDialog.setCancelable(true);
            paypalDialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams params = paypalDialog.getWindow().getAttributes();
            // The dialog is as wide as the screen less 80dp. For example, a 1080px screen at
            // density 3 gives 1080 - 240 = 840px.
            params.width = getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPxCeil(this, 80.0F);
            paypalDialog.onWindowAttributesChanged(params);
        }
        // Prevents a second show call when the row or a product is tapped while the dialog is
        // already visible.
        if (!paypalDialog.isShowing()) {
            paypalDialog.show();
        }
    }

    private void bindPaypalEmail(final String paypalEmail) {
        showCancelableLoadingDialog();
        ApiServices.payApi().bindPaypalAccount(paypalEmail)
                .compose(RxUtils.completableSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiCompletableObserver() {
                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                        // Updates local state and the UI directly from the submitted email without
                        // reloading the cash products.
                        paypalBound = true;
                        refreshPaypalAccount(paypalEmail);
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        dismissLoadingDialog();
                        // After the loading dialog closes, the error is passed to
                        // ApiCompletableObserver's own handling.
                        super.onApiError(error);
                    }
                });
    }

    /**
     * Delivered on the main thread, because onSuccess and the view updates touch the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiamondsUpdate(DiamondUpdateEvent event) {
        ApiServices.payApi()
                .getDiamondsBalance()
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver<DiamondsBalance>() {
                    @Override
                    public void onSuccess(DiamondsBalance model) {
                        currentDiamonds = model.getLeftdiamonds();
                        tvCurrentDiamonds.setText(currentDiamonds);
                        withDrawAdapter.setBalance(NumberParser.parseInt(currentDiamonds));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity.
        if (paypalDialog != null && paypalDialog.isShowing()) {
            paypalDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
