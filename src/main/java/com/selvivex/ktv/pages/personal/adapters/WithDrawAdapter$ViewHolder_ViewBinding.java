/*
 * Fills a WithDrawAdapter.ViewHolder's annotated fields. The two TextViews are looked up by id and
 * type, failing with the field name in the message if either is absent or of the wrong type.
 * Colours and drawables are resolved from the item view's context. unbind clears only the two view
 * references and works once.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class WithDrawAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WithDrawAdapter.ViewHolder target;

  public WithDrawAdapter$ViewHolder_ViewBinding(WithDrawAdapter.ViewHolder target, View source) {
    this.target = target;

    target.diamondsCoinTv = Utils.findRequiredViewAsType(source, R.id.diamonds_coin_tv, "field 'diamondsCoinTv'", TextView.class);
    target.diamondsPayTv = Utils.findRequiredViewAsType(source, R.id.diamonds_pay_tv, "field 'diamondsPayTv'", TextView.class);
    Context context = source.getContext();
    target.black1 = ContextCompat.getColor(context, R.color.selvivex_base_txt_black1);
    target.gray4 = ContextCompat.getColor(context, R.color.base_txt_gray4);
    target.bgDisable = ContextCompat.getDrawable(context, R.drawable.corner_grey_disable_full);
    target.bgEnable = ContextCompat.getDrawable(context, R.drawable.corner_grey_full);
    target.diamondDisable = ContextCompat.getDrawable(context, R.drawable.icon_diamond_disable);
    target.diamondEnable = ContextCompat.getDrawable(context, R.drawable.icon_diamond_black);
  }

  @Override
  public void unbind() {
    WithDrawAdapter.ViewHolder target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diamondsCoinTv = null;
    target.diamondsPayTv = null;
  }
}
