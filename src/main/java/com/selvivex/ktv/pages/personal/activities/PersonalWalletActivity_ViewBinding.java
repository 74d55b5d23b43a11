/*
 * Binds PersonalWalletActivity's tab strip and pager from the given root view when constructed;
 * unbind nulls both fields and drops the target, so a second unbind throws.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.TabSwitchLayout;
import com.selvivex.sing.R;

public class PersonalWalletActivity_ViewBinding implements Unbinder {
  private PersonalWalletActivity target;

  public PersonalWalletActivity_ViewBinding(PersonalWalletActivity target, View source) {
    this.target = target;

    target.textSwitchView = Utils.findRequiredViewAsType(source, R.id.textSwitchView, "field 'textSwitchView'", TabSwitchLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PersonalWalletActivity target = this.target;
    // A second call fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSwitchView = null;
    target.viewPager = null;
  }
}
