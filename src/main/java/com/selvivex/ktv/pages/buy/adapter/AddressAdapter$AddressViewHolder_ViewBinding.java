/*
 * Looks up the five text views of an address row inside the row's root view and stores them in the
 * holder's fields, and wires a click on the default-address label to the holder's
 * setDefaultAddress. The constructor does all the binding; unbind reverses it and works only once,
 * because it clears the target reference it checks.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class AddressAdapter$AddressViewHolder_ViewBinding implements Unbinder {
  private AddressAdapter.AddressViewHolder target;

  /**
   * Kept so unbind can detach the click listener even after the holder's own tvDefault field has
   * been set to null.
   */
  private View tvDefaultView;

  public AddressAdapter$AddressViewHolder_ViewBinding(final AddressAdapter.AddressViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // One lookup serves both the field and the click listener, so the view is fetched untyped
    // first and cast afterwards.
    view = Utils.findRequiredView(source, R.id.tv_default, "field 'tvDefault' and method 'setDefaultAddress'");
    target.tvDefault = Utils.castView(view, R.id.tv_default, "field 'tvDefault'", TextView.class);
    tvDefaultView = view;
    // The debouncing listener drops repeated rapid clicks before calling doClick, so one tap
    // reaches setDefaultAddress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefaultAddress();
      }
    });
    target.tvUsing = Utils.findRequiredViewAsType(source, R.id.tv_using, "field 'tvUsing'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressAdapter.AddressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvDefault = null;
    target.tvUsing = null;

    tvDefaultView.setOnClickListener(null);
    tvDefaultView = null;
  }
}
