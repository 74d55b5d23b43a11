/*
 * Wires the order row's ViewHolder to its layout. The constructor looks up each required child
 * view of the row by id, casts it to the field's type and stores it on the holder. It also hooks
 * the pay and evaluate buttons to the holder's onClickPay and evaluate methods. unbind reverses
 * all of this, nulling every stored view and detaching both click listeners, and it may succeed
 * only once per binding object.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.GoodsOrderPriceLabelView;
import com.selvivex.sing.R;

public class OrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that the views are written into. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private OrderAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the pay button's listener after the holder's own field has been
   * nulled.
   */
  private View viewTvPay;

  /**
   * Kept for the same reason as the pay button reference, for the evaluate button.
   */
  private View viewTvEvaluate;

  public OrderAdapter$ViewHolder_ViewBinding(final OrderAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.priceTotal = Utils.findRequiredViewAsType(source, R.id.price_total, "field 'priceTotal'", GoodsOrderPriceLabelView.class);
    target.priceDiamonds = Utils.findRequiredViewAsType(source, R.id.price_diamonds, "field 'priceDiamonds'", GoodsOrderPriceLabelView.class);
    target.priceCoupon = Utils.findRequiredViewAsType(source, R.id.price_coupon, "field 'priceCoupon'", GoodsOrderPriceLabelView.class);
    target.pricePostage = Utils.findRequiredViewAsType(source, R.id.price_postage, "field 'pricePostage'", GoodsOrderPriceLabelView.class);
    target.actualPay = Utils.findRequiredViewAsType(source, R.id.price_pay, "field 'actualPay'", GoodsOrderPriceLabelView.class);
    target.priceReturn = Utils.findRequiredViewAsType(source, R.id.price_return, "field 'priceReturn'", GoodsOrderPriceLabelView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    // The pay button is fetched once as a plain View. That one reference then serves the typed
    // field, the kept reference and the listener.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onClickPay'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    viewTvPay = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call onClickPay
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_evaluate, "field 'tvEvaluate' and method 'evaluate'");
    target.tvEvaluate = Utils.castView(view, R.id.tv_evaluate, "field 'tvEvaluate'", TextView.class);
    viewTvEvaluate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.evaluate();
      }
    });
    target.layoutGoods = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'layoutGoods'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderAdapter.ViewHolder target = this.target;
    // A second unbind fails here rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.priceTotal = null;
    target.priceDiamonds = null;
    target.priceCoupon = null;
    target.pricePostage = null;
    target.actualPay = null;
    target.priceReturn = null;
    target.tvPhone = null;
    target.tvUserName = null;
    target.tvAddress = null;
    target.tvOrderId = null;
    target.tvService = null;
    target.tvPay = null;
    target.tvEvaluate = null;
    target.layoutGoods = null;

    // Removing the listeners stops the buttons from keeping the holder reachable through the
    // anonymous listener classes once unbound.
    viewTvPay.setOnClickListener(null);
    viewTvPay = null;
    viewTvEvaluate.setOnClickListener(null);
    viewTvEvaluate = null;
  }
}
