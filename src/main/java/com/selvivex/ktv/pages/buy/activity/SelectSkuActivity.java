/*
 * Full-screen sheet for choosing a goods SKU and quantity, opened in one of two modes. When
 * started with a Goods, Done adds the selection to the shopping cart through the sale API. When
 * started for a result with a ShoppingCartInfo, Done writes the new SKU and count into that object
 * and returns it without any API call. onCreate fills the header from the goods and shows the SKU
 * picker only when the goods has attributes. A selection listener then keeps the price and the
 * maximum quantity in step with the chosen SKU.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.Goods;
import com.selvivex.ktv.models.ShoppingCartInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.buy.sku.Sku;
import com.selvivex.ktv.pages.buy.sku.SkuAttribute;
import com.selvivex.ktv.pages.buy.sku.SkuSelectListener;
import com.selvivex.ktv.pages.buy.sku.SkuSelectScrollView;
import com.selvivex.ktv.pages.register.auth.AuthHelper;
import com.selvivex.ktv.ui.widget.GoodsAmountLayout;
import com.selvivex.ktv.ui.widget.SlantLineTextView;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.AppPrefs;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.CurrencyUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiErrorHandlingObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.Collections;
import java.util.List;

public class SelectSkuActivity extends SelvivexBaseActivity {
    @BindView(R.id.iv_goods)
    ImageView ivGoods;

    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_old_price)
    SlantLineTextView tvOldPrice;
    @BindView(R.id.tv_buy_count)
    TextView tvBuyCount;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.layout_count)
    GoodsAmountLayout mLayoutCount;
    @BindView(R.id.layout_sku)
    SkuSelectScrollView mLayoutSku;

    private Goods goods;
    /**
     * A non-null value puts the screen in cart-edit mode, and onClickDone branches on it.
     */
    ShoppingCartInfo cartInfo;

    /**
     * Edit mode: the caller receives RESULT_OK on requestCode with the updated cart info under the
     * same extra key.
     */
    public static void startForCartResult(Activity context, int requestCode, ShoppingCartInfo cartInfo) {
        Intent intent = new Intent(context, SelectSkuActivity.class);
        intent.putExtra("shopping_cart_info", cartInfo);
        context.startActivityForResult(intent, requestCode);
        // Slide-in animation that matches the push_up_out used on every exit.
        context.overridePendingTransition(R.anim.push_up_in, 0);
    }

    /**
     * Add mode: there is no result, and Done adds the goods to the cart.
     */
    public static void start(Activity context, Goods goods) {
        Intent intent = new Intent(context, SelectSkuActivity.class);
        intent.putExtra("goods", goods);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_up_in, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptions(R.layout.activity_select_attribute, false, true);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            if (getIntent().hasExtra("shopping_cart_info")) {
                cartInfo = (ShoppingCartInfo) getIntent().getSerializableExtra("shopping_cart_info");
            }
            if (getIntent().hasExtra("goods")) {
                goods = (Goods) getIntent().getSerializableExtra("goods");
            }
        }
        // In edit mode the cart entry's goods replaces any goods extra, and the quantity starts at
        // the stored count.
        if (cartInfo != null) {
            goods = cartInfo.goods;
            mLayoutCount.setCount(cartInfo.num);
        }

        if (goods != null) {
            ImageLoader.with(this).displayNoTransform(ivGoods, 0, goods.getImgUrl());
            tvPrice.setText(goods.getPriceStr());
            tvOldPrice.setText(goods.getOldPriceStr());
            tvGoodsName.setText(goods.name);

            tvBuyCount.setText(LocaleUtils.getFormattedString(R.string.Buy_Sale_Count, goods.sale_volume));

            // The picker is visible only when attributes exist; onClickDone uses that visibility
            // to decide whether a SKU must be chosen.
            if (!CheckUtils.isEmpty(goods.attribute)) {
                ActivityUtils.setVisibility(View.VISIBLE, new View[]{mLayoutSku});
                bindSkuList(goods.attribute);

                if (cartInfo != null) {
                    // The previous selection is restored after bindSkuList has handed the list to
                    // the picker.
                    mLayoutSku.setSelectedSku(cartInfo.selectedSku);
                }
            } else {
                ActivityUtils.setVisibility(View.GONE, new View[]{mLayoutSku});
            }
        }
        // Caps the quantity at the goods-level maximum until a SKU narrows it.
        mLayoutCount.setMaxCount(goods.getMaxCount());
    }

    private void bindSkuList(List<Sku> skuList) {
        // Sorts each SKU's attribute list in place, which changes the lists inside goods too.
        for (Sku sku : skuList) {
            if (sku.getAttributes() != null) {
                Collections.sort(sku.getAttributes());
            }
        }

        mLayoutSku.setListener(new SkuSelectListener() {
            @Override
            public void onAttributeChanged(SkuAttribute attribute) {
                // Any attribute change resets the cap and price to goods-level values and drops
                // earlier SKU-specific values.
                mLayoutCount.setMaxCount(goods.getMaxCount());
                tvPrice.setText(goods.getPriceStr());
            }

            @Override
            public void onAttributeCleared(SkuAttribute attribute) {
            }

            @Override
            public void onSkuSelected(Sku sku) {
                // Only a SKU with a positive id counts. The cap becomes the smaller of the goods
                // maximum and the stock, so a maximum of 10 with 3 in stock allows 3.
                if (sku != null && sku.getId() > 0) {
                    mLayoutCount.setMaxCount(Math.min(goods.getMaxCount(), sku.getStockQuantity()));
                    // The shown price is the default currency symbol followed directly by the SKU
                    // selling price.
                    tvPrice.setText(CurrencyUtils.getDefaultCurrencySymbol() + sku.getSellingPrice());
                }
            }
        });

        mLayoutSku.setSkuList(skuList);
    }

    @OnClick(R.id.tv_done)
    public void onClickDone() {
        Sku selectedSku = mLayoutSku.getSelectedSku();
        // A missing selection is rejected only while the picker is visible; the toast names the
        // first attribute still unselected.
        if (mLayoutSku.getVisibility() == View.VISIBLE && selectedSku == null) {
            ToastUtils.showShort(LocaleUtils.getString(R.string.Buy_Tip_Select_Sku) + " " + mLayoutSku.getFirstUnelectedAttributeName());
            return;
        }

        if (cartInfo == null) {
            // Adding to the cart needs a logged-in user; a user id of 0 or less opens login and
            // stops here.
            if (UserSessionManager.getCurrentUser().userId <= 0) {
                AuthHelper.startLogin();
                return;
            }
            showCancelableLoadingDialog();
            // Goods without attributes have no SKU and are added with attribute id 0.
            ApiServices.saleApi().addShoppingCart(goods.goodsid, mLayoutCount.getCount(), selectedSku == null ? 0 : selectedSku.getId())
                    .compose(RxUtils.singleSchedulers())
                    .compose(bindToLifecycle())
                    .subscribe(new ApiErrorHandlingObserver() {
                        @Override
                        public void onSuccess(Object o) {
                            // The response is the new cart entry id. The local cart count goes up
                            // on every success, but the sheet closes only when the id is positive.
                            Integer goodsCartId = (Integer) o;
                            AnalyticsEvents.trackAddCart("MallGoodsDetailPage", String.valueOf(goods.goodsid));
                            AppPrefs.incrementShoppingCartCount();
                            dismissLoadingDialog();
                            ToastUtils.showShort(LocaleUtils.getString(R.string.Buy_Add_Cart_Success));
                            if (goodsCartId > 0) {
                                onBackPressed();
                            }
                        }

                        @Override
                        public void onApiError(ApiCommonError e) {
                            super.onApiError(e);
                            dismissLoadingDialog();
                        }
                    });
        } else {
            // In edit mode the same cartInfo object the screen was opened with is updated and sent
            // back.
            cartInfo.selectedSku = selectedSku;
            cartInfo.num = mLayoutCount.getCount();
            returnCartResult(cartInfo);
        }
    }

    private void returnCartResult(ShoppingCartInfo cartInfo) {
        Intent result = new Intent();
        result.putExtra("shopping_cart_info", cartInfo);
        // Uses the same extra key as startForCartResult, so the caller reads the result the same
        // way it supplied the input.
        setResult(RESULT_OK, result);
        finish();
        overridePendingTransition(0, R.anim.push_up_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.push_up_out);
    }

    @OnClick(R.id.rootView)
    public void close() {
        onBackPressed();
    }

}
