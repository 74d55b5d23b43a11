/*
 * Binds the goods row's picture, name, price, check mark and free-post label to the holder's
 * fields by id, throwing if any id is missing or names a view of the wrong class. unbind nulls the
 * same five fields and throws on a repeat call, because the first call already cleared the stored
 * target.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class GoodsListAdapter$GoodsViewHolder_ViewBinding implements Unbinder {
  private GoodsListAdapter.GoodsViewHolder target;

  public GoodsListAdapter$GoodsViewHolder_ViewBinding(GoodsListAdapter.GoodsViewHolder target,
      View source) {
    this.target = target;

    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivChecked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'ivChecked'", ImageView.class);
    target.tvFreePost = Utils.findRequiredViewAsType(source, R.id.tv_free_post, "field 'tvFreePost'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsListAdapter.GoodsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind fails at the check above.
    this.target = null;

    target.ivGoods = null;
    target.tvName = null;
    target.tvPrice = null;
    target.ivChecked = null;
    target.tvFreePost = null;
  }
}
