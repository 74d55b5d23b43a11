/*
 * Binds PersonalGoldFragment's seven view fields to the views with matching ids in the inflated
 * layout, and clears them again on unbind.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class PersonalGoldFragment_ViewBinding implements Unbinder {
  private PersonalGoldFragment target;

  /**
   * Each lookup throws if its id is missing from the layout or has the wrong type, and the message
   * names the field.
   */
  public PersonalGoldFragment_ViewBinding(PersonalGoldFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ivCoinCard = Utils.findRequiredViewAsType(source, R.id.iv_coin_card, "field 'ivCoinCard'", ImageView.class);
    target.tvAvailableLabel = Utils.findRequiredViewAsType(source, R.id.tv_available_label, "field 'tvAvailableLabel'", TextView.class);
    target.tvCoins = Utils.findRequiredViewAsType(source, R.id.tv_coins, "field 'tvCoins'", TextView.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
  }

  @Override
  public void unbind() {
    PersonalGoldFragment target = this.target;
    // A second unbind throws, so the fragment must unbind exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

    // Nulling the fields is what makes PersonalGoldFragment's tvCoins null check skip late balance
    // updates.
    target.recyclerView = null;
    target.ivCoinCard = null;
    target.tvAvailableLabel = null;
    target.tvCoins = null;
    target.ivBanner = null;
    target.tvDesc = null;
    target.loadingView = null;
  }
}
