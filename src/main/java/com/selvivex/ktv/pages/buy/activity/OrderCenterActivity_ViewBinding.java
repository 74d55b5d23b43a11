/*
 * Binds OrderCenterActivity's viewpager and textSwitchView fields to views found by id in the
 * given root, and fails at bind time if either view is missing or has the wrong type. unbind nulls
 * both fields and may run only once: a second call throws IllegalStateException.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.TabSwitchLayout;
import com.selvivex.sing.R;

public class OrderCenterActivity_ViewBinding implements Unbinder {
  private OrderCenterActivity target;

  public OrderCenterActivity_ViewBinding(OrderCenterActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.textSwitchView = Utils.findRequiredViewAsType(source, R.id.textSwitchView, "field 'textSwitchView'", TabSwitchLayout.class);
  }

  @Override
  public void unbind() {
    OrderCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.textSwitchView = null;
  }
}
