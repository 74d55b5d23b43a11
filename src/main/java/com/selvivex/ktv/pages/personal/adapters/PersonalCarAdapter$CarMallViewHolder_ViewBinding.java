/*
 * Wires a CarMallViewHolder to its item view. The constructor looks up the car image, divider,
 * description, trial and purchase views by id and stores them in the holder's fields. It also
 * routes clicks on the trial and purchase views to the holder's trial() and purchase() methods.
 * unbind() undoes this once, clearing the fields and both click listeners so the views no longer
 * reach the holder.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class PersonalCarAdapter$CarMallViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind() sets it to null, and that is how a second unbind() call is
   * detected.
   */
  private PersonalCarAdapter.CarMallViewHolder target;

  private View trialView;

  private View purchaseView;

  public PersonalCarAdapter$CarMallViewHolder_ViewBinding(
      final PersonalCarAdapter.CarMallViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The trial view is looked up once and serves both as a field and as a click source.
    // findRequiredView throws if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_trial, "field 'tvTrial' and method 'trial'");
    target.tvTrial = Utils.castView(view, R.id.tv_trial, "field 'tvTrial'", TextView.class);
    trialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trial();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_purchase, "field 'tvPurchase' and method 'purchase'");
    target.tvPurchase = Utils.castView(view, R.id.tv_purchase, "field 'tvPurchase'", TextView.class);
    purchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchase();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalCarAdapter.CarMallViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCar = null;
    target.line = null;
    target.tvDesc = null;
    target.tvTrial = null;
    target.tvPurchase = null;

    trialView.setOnClickListener(null);
    trialView = null;
    purchaseView.setOnClickListener(null);
    purchaseView = null;
  }
}
