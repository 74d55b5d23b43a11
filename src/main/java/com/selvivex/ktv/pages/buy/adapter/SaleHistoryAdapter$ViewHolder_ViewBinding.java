/*
 * Connects the monthly sales row's ViewHolder to its layout by storing the amount and time views
 * looked up by id. unbind nulls both fields and throws if the binding was already cleared.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class SaleHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SaleHistoryAdapter.ViewHolder target;

  public SaleHistoryAdapter$ViewHolder_ViewBinding(SaleHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing or mistyped view fails here, naming the quoted field.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SaleHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.tvTime = null;
  }
}
