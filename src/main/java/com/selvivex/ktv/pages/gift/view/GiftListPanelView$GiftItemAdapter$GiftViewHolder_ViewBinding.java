/*
 * Assigns the six views of one gift grid cell to a GiftViewHolder's fields by id, and nulls them
 * again on unbind. The constructor uses Butter Knife's findRequiredViewAsType, which throws if an
 * id is absent from the cell layout or its view has another type. unbind works once per binding.
 */
package com.selvivex.ktv.pages.gift.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class GiftListPanelView$GiftItemAdapter$GiftViewHolder_ViewBinding implements Unbinder {
  private GiftListPanelView.GiftItemAdapter.GiftViewHolder target;

  public GiftListPanelView$GiftItemAdapter$GiftViewHolder_ViewBinding(
      GiftListPanelView.GiftItemAdapter.GiftViewHolder target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message when this lookup fails.
    target.ivGiftPic = Utils.findRequiredViewAsType(source, R.id.iv_giftPic, "field 'ivGiftPic'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_giftName, "field 'tvGiftName'", TextView.class);
    target.tvCoins = Utils.findRequiredViewAsType(source, R.id.tv_coins, "field 'tvCoins'", TextView.class);
    target.ivFreeFlag = Utils.findRequiredViewAsType(source, R.id.iv_freeFlag, "field 'ivFreeFlag'", ImageView.class);
    target.tvFreeCount = Utils.findRequiredViewAsType(source, R.id.tv_freeCount, "field 'tvFreeCount'", TextView.class);
    target.llFree = Utils.findRequiredViewAsType(source, R.id.ll_free, "field 'llFree'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GiftListPanelView.GiftItemAdapter.GiftViewHolder target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer holds the holder, and it makes any
    // later unbind fail at the check above.
    this.target = null;

    target.ivGiftPic = null;
    target.tvGiftName = null;
    target.tvCoins = null;
    target.ivFreeFlag = null;
    target.tvFreeCount = null;
    target.llFree = null;
  }
}
