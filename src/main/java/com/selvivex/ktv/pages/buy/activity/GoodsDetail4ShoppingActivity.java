/*
 * Shows a mall product page and lets the user add it to the cart, open the cart or buy it.
 * onCreate reads the Goods and a "from_cart" flag from the Intent, URL-decodes the product's
 * goods_link and loads it into a BrowserFragment. If the product or its link is missing, the
 * screen closes at once. Adding to the cart sends a request only for users whose userId is
 * positive. On success it raises the cart count kept in AppPrefs and shows it in the badge, which
 * onResume also refreshes. An OrderEvent handled on the main thread opens a dialog showing the
 * order's consignee, phone and address.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import com.selvivex.ktv.event.OrderEvent;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Goods;
import com.selvivex.ktv.models.Order;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.fragment.BrowserFragment;
import com.selvivex.ktv.pages.register.auth.AuthHelper;
import com.selvivex.ktv.ui.widget.BadgeView;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.AppPrefs;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import analytics.core.Analytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetail4ShoppingActivity extends SelvivexBaseActivity {

    @BindView(R.id.v_badge)
    BadgeView badgeView;
    @BindView(R.id.tv_add_cart)
    TextView tvAddCart;

    /**
     * Product from the "goods" extra. Every click handler dereferences it, so they rely on
     * onCreate having passed its early-exit check.
     */
    Goods goods;

    /**
     * True when the cart opened this page, so the cart button goes back instead of opening another
     * cart screen.
     */
    boolean fromCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_shopping);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        goods = (Goods) getIntent().getSerializableExtra("goods");
        fromCart = getIntent().getBooleanExtra("from_cart", false);
        // With no product or an empty link there is nothing to show, so the activity finishes
        // before a fragment is added. The return also keeps the code below from reading goods_link
        // on a null product.
        if (goods == null || TextUtils.isEmpty(goods.goods_link)) {
            finish();
            return;
        }
        String url = goods.goods_link;
        try {
            url = URLDecoder.decode(goods.goods_link, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, BrowserFragment.newInstance(url));
        fragmentTransaction.commit();

    }

    @OnClick(R.id.iv_back)
    void goBack() {
        onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The badge is shown with the count when it is positive and hidden when it is 0.
        // Reading the count on each resume picks up changes made on other screens.
        int count = AppPrefs.getShoppingCartCount();
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(count));
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.tv_add_cart)
    void onClickAdd() {
        Analytics.logEvent("Mall_goddsdetail_add", Double.valueOf(1.0));
        // Goods without attributes go straight to the cart, otherwise a SKU has to be picked first
        if (CheckUtils.isEmpty(goods.attribute)) {
            addToShoppingCart();
        } else {
            SelectSkuActivity.start(this, goods);
        }
    }

    @OnClick(R.id.iv_cart)
    void goShoppingCart() {
        Analytics.logEvent("Mall_goddsdetail_car", Double.valueOf(1.0));
        // Going back avoids stacking a second cart screen on top of the one that opened this page.
        if (fromCart) {
            onBackPressed();
        } else {
            ShoppingCartActivity.start(this);
        }

    }


    /**
     * Adds the product to the cart. A visitor (userId 0 or below) gets the visitor login prompt
     * and no request is sent. Otherwise the request carries goodsid with the fixed values 1 and 0.
     */
    private void addToShoppingCart() {
        if (UserSessionManager.getCurrentUser().userId <= 0) {
            AuthHelper.showVisitorLogin();
            return;
        }
        // This loading dialog must be dismissed on both the success path and the API-error path
        // below.
        showCancelableLoadingDialog();
        ApiServices.saleApi().addShoppingCart(goods.goodsid, 1, 0)
                .compose(RxUtils.singleSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorHandlingObserver() {
                    @Override
                    public void onSuccess(Object response) {
                        // The response must be an Integer for this cast to succeed. Its value is
                        // not used, because the badge number comes from the local count.
                        handleAddSuccess((Integer) response);

                    }

                    public void handleAddSuccess(Integer response) {
                        AnalyticsEvents.trackAddCart("MallGoodsDetailPage",
                                String.valueOf(goods.goodsid));
                        Analytics.logEvent("Mall_goddsdetail_add_succese", Double.valueOf(1.0));
                        // The count is raised locally rather than read from the server. For
                        // example, a stored 2 becomes 3 and the badge shows "3".
                        int count = AppPrefs.incrementShoppingCartCount();
                        ActivityUtils.setVisibility(View.VISIBLE, new View[]{badgeView});
                        badgeView.setText(String.valueOf(count));
                        dismissLoadingDialog();
                        ToastUtils.showShort(LocaleUtils.getString(R.string.Buy_Add_Cart_Success));
                    }

                    @Override
                    public void onApiError(ApiCommonError error) {
                        // The superclass handles the error first. Dismissing afterwards keeps the
                        // loading dialog from staying up after a failure.
                        super.onApiError(error);
                        dismissLoadingDialog();
                    }
                });
    }


    @OnClick(R.id.tv_buy)
    void goBuy() {
        // Buys directly, bypassing the cart. Pay4GoodsActivity gets two zero arguments, the
        // product and this page's name, which is the same source tag used in the tracking call.
        Analytics.logEvent("Mall_goddsdetail_buy", Double.valueOf(1.0));
        AnalyticsEvents.trackBuy("MallGoodsDetailPage", String.valueOf(goods.goodsid),

                "MallGoodsBuyPage");
        Pay4GoodsActivity.start(this, 0, 0, goods, "MallGoodsDetailPage");
    }

    /**
     * Opens the page as if not from the cart, so its cart button opens a new cart screen.
     */
    public static void start(Context context, Goods goods) {
        startWithCartFlag(context, goods, false);
    }

    /**
     * The keys "goods" and "from_cart" must match the ones onCreate reads.
     */
    public static void startWithCartFlag(Context context, Goods goods, boolean fromCart) {
        Intent intent = new Intent(context, GoodsDetail4ShoppingActivity.class);
        intent.putExtra("goods", goods);
        intent.putExtra("from_cart", fromCart);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(OrderEvent event) {
        // Events without an order are ignored. The handler runs on the main thread because it
        // builds and shows a dialog.
        if (event == null || event.order == null) {
            return;
        }
        Order order = event.order;
        // Full-width dialog (width percent 1.0) whose only registered clickable view is tv_done.
        new SpotDialog.Builder(getSupportFragmentManager())
                .setGravity(Gravity.BOTTOM)
                .setWidthPercent(1.0f)
                .setStyleResId(R.style.ActionSheetAnimation)
                .setLayoutId(R.layout.dialog_pay4goods_success)
                .setViewBinder(holder -> fillSuccessDialog(order, holder))
                .setClickViewIds(new int[]{R.id.tv_done})
                .setListener((holder, view, dialog) -> handleDialogClick(holder, view, dialog))
                .build()
                .show();
    }

    /**
     * Copies the order's consignee, phone and getAddress() into the dialog's three text views.
     */
    private static void fillSuccessDialog(Order order, DialogViewHolder holder) {
        holder.setText(R.id.tv_user_name, order.consignee);
        holder.setText(R.id.tv_phone, order.phone);
        holder.setText(R.id.tv_address, order.getAddress());
    }

    private static void handleDialogClick(DialogViewHolder holder, View view, SpotDialog dialog) {
        // The id is checked even though tv_done is the only registered click view, so other views
        // never dismiss the dialog.
        if (R.id.tv_done == view.getId()) {
            dialog.dismiss();
        }
    }

}
