/*
 * Shows a product page for live-room selling. The URL-decoded goods_link is loaded into a
 * BrowserFragment, with price, old price and sales count shown beside it. The product arrives in
 * the "goods" extra set by buildIntent, and the screen closes if the product or its link is
 * missing. Buying does not pay here: goBuy creates a GoodsEvent carrying the product, passes it to
 * the default EventBus and goes back. SaleVolumeEvent updates for the same product keep the sales
 * count current while the page is open.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.event.GoodsEvent;
import com.selvivex.ktv.event.SaleVolumeEvent;
import com.selvivex.ktv.models.Goods;
import com.selvivex.ktv.pages.personal.fragment.BrowserFragment;
import com.selvivex.ktv.ui.widget.SlantLineTextView;
import com.selvivex.sing.R;

import analytics.core.Analytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailActivity extends SelvivexBaseActivity {

    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_old_price)
    SlantLineTextView tvOldPrice;
    @BindView(R.id.tv_buy_count)
    TextView tvBuyCount;

    /**
     * Set in onCreate and updated in place by onSaleVolumeChange.
     */
    Goods goods;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        goods = (Goods) getIntent().getSerializableExtra("goods");
        // Finishing before the fragment and the labels are set up also keeps the code below from
        // reading fields of a null product.
        if (goods == null || TextUtils.isEmpty(goods.goods_link)) {
            finish();
            return;
        }
        // The undecoded link is the fallback if decoding throws.
        String url = goods.goods_link;
        try {
            url = URLDecoder.decode(goods.goods_link, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, BrowserFragment.newInstance(url));
        fragmentTransaction.commit();

        tvPrice.setText(goods.getPriceStr());
        tvOldPrice.setText(goods.getOldPriceStr());
        // sale_volume fills the Buy_Sale_Count format. For example, a volume of 12 appears as 12
        // in that text.
        tvBuyCount.setText(LocaleUtils.getFormattedString(R.string.Buy_Sale_Count, goods.sale_volume));

    }

    @OnClick(R.id.iv_back)
    void goBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_buy)
    void goBuy() {
        Analytics.logEvent("Live_goodsdetail_buy", Double.valueOf(1.0));
        // The event carries the product being shown. Going back right after it hands control to
        // the previous screen.
        EventBus.getDefault().post(new GoodsEvent(goods));
        onBackPressed();
    }

    /**
     * Returns the Intent without starting it. launch wraps it and also logs a click event.
     */
    public static Intent buildIntent(Context context, Goods goods) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods", goods);
        return intent;
    }

    public static void launch(Context context, Goods goods) {
        Analytics.logEvent("Live_goodsdetail_click", Double.valueOf(1.0));
        context.startActivity(buildIntent(context, goods));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaleVolumeChange(SaleVolumeEvent event) {
        if (event == null) {
            return;
        }
        if (goods != null && goods.goodsid == event.second) {
            goods.sale_volume = event.first;
            tvBuyCount.setText(LocaleUtils.getFormattedString(R.string.Buy_Sale_Count, goods.sale_volume));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
