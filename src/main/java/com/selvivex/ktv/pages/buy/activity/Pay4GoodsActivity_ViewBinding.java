/*
 * Connects a Pay4GoodsActivity to the views of its layout and later disconnects it. The
 * constructor looks up sixteen views by id and stores them in the activity's fields. It also
 * attaches debounced click listeners that forward taps on the pay button, the address row, the
 * coupon row and the root view to goPay, editAddress, selectCoupon and close. unbind reverses this
 * and may run only once per binding.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.pages.buy.sku.SkuSelectScrollView;
import com.selvivex.ktv.ui.widget.GoodsAmountLayout;
import com.selvivex.ktv.ui.widget.SlantLineTextView;
import com.selvivex.sing.R;

public class Pay4GoodsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so a null here marks the binding as already
     * released.
     */
    private Pay4GoodsActivity target;

    /**
     * Only views that get a click listener are kept here, so that unbind can detach those
     * listeners later.
     */
    private View viewLayoutAddress;
    private View viewTvPay;
    private View viewLayoutCoupon;
    private View viewRootView;

    public Pay4GoodsActivity_ViewBinding(final Pay4GoodsActivity target, View source) {
        this.target = target;

        // Scratch reference reused for each view that needs both a lookup and a listener.
        View view;
        // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the
        // quoted text names the field in that error message.
        target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", SlantLineTextView.class);
        target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
        target.tvPostage = Utils.findRequiredViewAsType(source, R.id.txt_arrow, "field 'tvPostage'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvPriceDesc = Utils.findRequiredViewAsType(source, R.id.tv_price_desc, "field 'tvPriceDesc'", TextView.class);
        // tv_pay is fetched once as a plain View so the same object can be cast into the field,
        // stored for unbind and given the goPay listener.
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'goPay'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        viewTvPay = view;
        // The debouncing listener ignores a second tap that arrives before it re-enables itself,
        // so a quick double tap on pay calls goPay once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goPay();
            }
        });
        target.tvAddAddress = Utils.findRequiredViewAsType(source, R.id.tv_add_address, "field 'tvAddAddress'", TextView.class);
        target.mLayoutCount = Utils.findRequiredViewAsType(source, R.id.layout_count, "field 'mLayoutCount'", GoodsAmountLayout.class);
        target.mLayoutSku = Utils.findRequiredViewAsType(source, R.id.layout_sku, "field 'mLayoutSku'", SkuSelectScrollView.class);
        target.tvCouponMinus = Utils.findRequiredViewAsType(source, R.id.tv_coupon_minus, "field 'tvCouponMinus'", TextView.class);
        target.tvCouponNum = Utils.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'tvCouponNum'", TextView.class);
        // layout_address has no field on the activity; it is bound only for its click handler.
        view = Utils.findRequiredView(source, R.id.layout_address, "method 'editAddress'");
        viewLayoutAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_coupon, "method 'selectCoupon'");
        viewLayoutCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectCoupon();
            }
        });
        // The root view fills the screen, so a tap anywhere outside the inner content that
        // consumes clicks reaches close.
        view = Utils.findRequiredView(source, R.id.rootView, "method 'close'");
        viewRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local and cleared before any other work, so a second unbind
        // fails fast with IllegalStateException.
        Pay4GoodsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding views after unbinding.
        target.ivGoods = null;
        target.tvGoodsName = null;
        target.tvPrice = null;
        target.tvOldPrice = null;
        target.tvBuyCount = null;
        target.tvPostage = null;
        target.tvUserName = null;
        target.tvPhone = null;
        target.tvAddress = null;
        target.tvPriceDesc = null;
        target.tvPay = null;
        target.tvAddAddress = null;
        target.mLayoutCount = null;
        target.mLayoutSku = null;
        target.tvCouponMinus = null;
        target.tvCouponNum = null;

        // Each anonymous listener captures target, so removing it from its view breaks that
        // reference as well.
        viewTvPay.setOnClickListener(null);
        viewTvPay = null;
        viewLayoutAddress.setOnClickListener(null);
        viewLayoutAddress = null;
        viewLayoutCoupon.setOnClickListener(null);
        viewLayoutCoupon = null;
        viewRootView.setOnClickListener(null);
        viewRootView = null;
    }
}
