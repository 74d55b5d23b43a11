/*
 * Wires a CarMineViewHolder to its item view. The car image, name and time labels are looked up by
 * id into the holder's fields. Through debouncing listeners, the use button is routed to useCar()
 * and the whole row to clickRoot(). unbind() may run only once: it clears the fields and removes
 * both listeners so the views stop referencing the holder.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class PersonalCarAdapter$CarMineViewHolder_ViewBinding implements Unbinder {
  private PersonalCarAdapter.CarMineViewHolder target;

  private View useView;

  private View rootView;

  public PersonalCarAdapter$CarMineViewHolder_ViewBinding(
      final PersonalCarAdapter.CarMineViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_use, "field 'tvUse' and method 'useCar'");
    target.tvUse = Utils.castView(view, R.id.tv_use, "field 'tvUse'", TextView.class);
    useView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useCar();
      }
    });
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The root layout is kept as a plain View, so no cast is needed. Since tv_use has its own
    // click listener, a tap on the use button reaches useCar(), not clickRoot().
    view = Utils.findRequiredView(source, R.id.layout_root, "field 'layoutRoot' and method 'clickRoot'");
    target.layoutRoot = view;
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRoot();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalCarAdapter.CarMineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCar = null;
    target.tvUse = null;
    target.tvCarName = null;
    target.tvTime = null;
    target.layoutRoot = null;

    useView.setOnClickListener(null);
    useView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
