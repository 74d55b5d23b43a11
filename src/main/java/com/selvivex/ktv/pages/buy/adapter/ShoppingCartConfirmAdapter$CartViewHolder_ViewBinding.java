/*
 * Looks up the five views of an order-confirmation row by id and stores them in CartViewHolder's
 * fields; unbind sets them back to null. If any id is missing from the layout, or a view has the
 * wrong type, the constructor throws. None of these views get a click listener.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

@SuppressWarnings("ALL")
public class ShoppingCartConfirmAdapter$CartViewHolder_ViewBinding implements Unbinder {
  private ShoppingCartConfirmAdapter.CartViewHolder target;

  public ShoppingCartConfirmAdapter$CartViewHolder_ViewBinding(ShoppingCartConfirmAdapter.CartViewHolder target, View source) {
    this.target = target;

    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAttr = Utils.findRequiredViewAsType(source, R.id.tv_attr, "field 'tvAttr'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ShoppingCartConfirmAdapter.CartViewHolder target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoods = null;
    target.tvName = null;
    target.tvAttr = null;
    target.tvPrice = null;
    target.tvCount = null;
  }
}
