/*
 * Binds the label and price text views of a GoodsOrderPriceLabelView to the views with those ids
 * under a source view. unbind nulls both fields and may run only once: a second call throws
 * IllegalStateException because the target has already been cleared.
 */
package com.selvivex.ktv.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class GoodsOrderPriceLabelView_ViewBinding implements Unbinder {
  private GoodsOrderPriceLabelView target;

  public GoodsOrderPriceLabelView_ViewBinding(GoodsOrderPriceLabelView target, View source) {
    this.target = target;

    target.tvPriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_price_label, "field 'tvPriceLabel'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsOrderPriceLabelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a repeated unbind hit the check above.
    this.target = null;

    target.tvPriceLabel = null;
    target.tvPrice = null;
  }
}
