/*
 * Connects the sale detail row's ViewHolder to its layout. It looks up the time, duration and
 * sale-list container views by id and stores them on the holder. unbind nulls those fields and
 * succeeds only once.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class SaleDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SaleDetailAdapter.ViewHolder target;

  public SaleDetailAdapter$ViewHolder_ViewBinding(SaleDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has the wrong
    // type.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.layoutSaleList = Utils.findRequiredViewAsType(source, R.id.layout_sale_list, "field 'layoutSaleList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SaleDetailAdapter.ViewHolder target = this.target;
    // Calling unbind a second time fails here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvDuration = null;
    target.layoutSaleList = null;
  }
}
