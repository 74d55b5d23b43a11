/*
 * Connects a goods row's ViewHolder to its layout. The image, name, price, old price and buy-count
 * views are looked up by id and stored on the holder. The action button is both stored and wired
 * to the holder's clickAction. unbind nulls the fields, detaches the button listener and throws if
 * the binding was already cleared.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class SaleGoodsListAdapter$GoodsViewHolder_ViewBinding implements Unbinder {
  private SaleGoodsListAdapter.GoodsViewHolder target;

  /**
   * Kept so unbind can detach the listener after the holder's field has been nulled.
   */
  private View viewTvAction;

  public SaleGoodsListAdapter$GoodsViewHolder_ViewBinding(
      final SaleGoodsListAdapter.GoodsViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
    // The button is fetched once as a plain View, then cast for the field and reused for the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'clickAction'");
    target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
    viewTvAction = view;
    // Rapid repeated taps are debounced, so one double tap does not call clickAction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAction();
      }
    });
  }

  @Override
  public void unbind() {
    SaleGoodsListAdapter.GoodsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoods = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvOldPrice = null;
    target.tvBuyCount = null;
    target.tvAction = null;

    viewTvAction.setOnClickListener(null);
    viewTvAction = null;
  }
}
