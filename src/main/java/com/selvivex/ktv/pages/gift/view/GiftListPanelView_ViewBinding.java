/*
 * Assigns the seven views of the gift panel layout to GiftListPanelView's fields by id, and nulls
 * them again on unbind. Each lookup throws, naming the field, if its id is missing or its view has
 * another type, so the layout must contain all seven. unbind works once: a second call throws
 * IllegalStateException because target is already null.
 */
package com.selvivex.ktv.pages.gift.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ext.emotion.view.ui.CircleIndicator;
import com.selvivex.sing.R;

public class GiftListPanelView_ViewBinding implements Unbinder {
  private GiftListPanelView target;

  public GiftListPanelView_ViewBinding(GiftListPanelView target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.tvGiftRank = Utils.findRequiredViewAsType(source, R.id.tv_giftRank, "field 'tvGiftRank'", TextView.class);
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.rlGiftWho = Utils.findRequiredViewAsType(source, R.id.rl_gift_send_who, "field 'rlGiftWho'", RelativeLayout.class);
    target.tvGiftWho = Utils.findRequiredViewAsType(source, R.id.tv_gift_who_name, "field 'tvGiftWho'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftListPanelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields releases the panel from this binding and makes any repeat
    // unbind fail at the check above.
    this.target = null;

    // After this, the panel's view fields are null, so any panel method that touches them would
    // fail.
    target.viewPager = null;
    target.indicator = null;
    target.tvGiftRank = null;
    target.tvRecharge = null;
    target.tvBalance = null;
    target.rlGiftWho = null;
    target.tvGiftWho = null;
  }
}
