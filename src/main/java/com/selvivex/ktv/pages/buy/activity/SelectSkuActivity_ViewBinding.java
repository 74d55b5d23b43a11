/*
 * Connects a SelectSkuActivity to its goods header, quantity control, SKU picker and Done button.
 * The constructor looks up eight views by id and stores them in the activity's fields. It also
 * forwards debounced taps on Done and on the root view to onClickDone and close. unbind clears
 * these fields, detaches both listeners and throws if the binding was already released.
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

public class SelectSkuActivity_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor; unbind clears it and uses the null to detect a repeated call.
   */
  private SelectSkuActivity target;

  /**
   * Kept only so that unbind can remove the onClickDone listener from this view.
   */
  private View viewTvDone;

  private View viewRootView;

  public SelectSkuActivity_ViewBinding(final SelectSkuActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // mismatched layout fails at bind time.
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", SlantLineTextView.class);
    target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
    // tv_done is fetched once as a plain View, then cast into the field, stored for unbind and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onClickDone'");
    target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
    viewTvDone = view;
    // Debouncing keeps a quick double tap on Done from adding the goods to the cart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone();
      }
    });
    target.mLayoutCount = Utils.findRequiredViewAsType(source, R.id.layout_count, "field 'mLayoutCount'", GoodsAmountLayout.class);
    target.mLayoutSku = Utils.findRequiredViewAsType(source, R.id.layout_sku, "field 'mLayoutSku'", SkuSelectScrollView.class);
    // rootView has no field; it is bound only so that taps outside the content call close.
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
    SelectSkuActivity target = this.target;
    // The null check runs before anything is cleared, so a repeated unbind changes nothing and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoods = null;
    target.tvGoodsName = null;
    target.tvPrice = null;
    target.tvOldPrice = null;
    target.tvBuyCount = null;
    target.tvDone = null;
    target.mLayoutCount = null;
    target.mLayoutSku = null;

    // Detaching the listeners drops their captured references to the activity.
    viewTvDone.setOnClickListener(null);
    viewTvDone = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;
  }
}
