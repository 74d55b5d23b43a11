/*
 * Connects GoodsDetailActivity's layout to its fields and click handlers. The constructor fills
 * the four text fields from the source view and routes tv_buy and iv_back clicks to goBuy and
 * goBack through debouncing listeners. unbind nulls the fields, removes both listeners, and throws
 * if it is called twice.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.SlantLineTextView;
import com.selvivex.sing.R;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
    private GoodsDetailActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View viewBuy;

    private View viewBack;

    public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
        this.target = target;

        View view;
        // tv_buy is both the tvBuy field and the goBuy trigger.
        view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'goBuy'");
        target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
        viewBuy = view;
        // The debouncing listener ignores a second tap that comes right after the first, so a fast
        // double tap sends only one GoodsEvent.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBuy();
            }
        });
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", SlantLineTextView.class);
        target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'goBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBack();
            }
        });
    }

    @Override
    public void unbind() {
        GoodsDetailActivity target = this.target;
        // target is set to null on the first unbind, so any later call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvBuy = null;
        target.tvPrice = null;
        target.tvOldPrice = null;
        target.tvBuyCount = null;

        // Removing the listeners stops any later click from reaching the activity after its fields
        // are nulled.
        viewBuy.setOnClickListener(null);
        viewBuy = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
