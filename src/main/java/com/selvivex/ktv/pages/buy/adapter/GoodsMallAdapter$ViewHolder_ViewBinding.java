/*
 * Connects the mall goods row's RatioImageView, name and price text views to the holder's fields
 * by id. The constructor does all the binding; unbind clears those fields and throws
 * IllegalStateException if it runs again after the stored target has been cleared.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.RatioImageView;
import com.selvivex.sing.R;

public class GoodsMallAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodsMallAdapter.ViewHolder target;

  public GoodsMallAdapter$ViewHolder_ViewBinding(GoodsMallAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", RatioImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsMallAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoods = null;
    target.tvGoodsName = null;
    target.tvPrice = null;
  }
}
