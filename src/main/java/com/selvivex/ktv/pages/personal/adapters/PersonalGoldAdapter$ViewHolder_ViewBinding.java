/*
 * Attaches a gold-price row holder to its four labels (price, coin amount, extra tip and gift
 * text) by looking up each id in the row view as a TextView, failing fast when one is missing.
 * unbind() can run only once and nulls those fields.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class PersonalGoldAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PersonalGoldAdapter.ViewHolder target;

  public PersonalGoldAdapter$ViewHolder_ViewBinding(PersonalGoldAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvGoldenPrice = Utils.findRequiredViewAsType(source, R.id.tv_golden_price, "field 'tvGoldenPrice'", TextView.class);
    target.tvGoldenValue = Utils.findRequiredViewAsType(source, R.id.tv_golden_value, "field 'tvGoldenValue'", TextView.class);
    target.tvGoldenExtraTip = Utils.findRequiredViewAsType(source, R.id.tv_golden_extra_tip, "field 'tvGoldenExtraTip'", TextView.class);
    target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tvGift'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalGoldAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a later call hits the check above instead of clearing twice.
    this.target = null;

    target.tvGoldenPrice = null;
    target.tvGoldenValue = null;
    target.tvGoldenExtraTip = null;
    target.tvGift = null;
  }
}
