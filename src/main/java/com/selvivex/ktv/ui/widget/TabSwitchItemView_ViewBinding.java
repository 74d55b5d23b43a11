/*
 * ButterKnife binding class that fills the background, label and badge fields of a
 * TabSwitchItemView from its view tree and clears them again on unbind.
 */
package com.selvivex.ktv.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class TabSwitchItemView_ViewBinding implements Unbinder {
  private TabSwitchItemView target;

  public TabSwitchItemView_ViewBinding(TabSwitchItemView target, View source) {
    this.target = target;

    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
    target.tvTabItem = Utils.findRequiredViewAsType(source, R.id.tv_tab_item, "field 'tvTabItem'", TextView.class);
    target.badgeView = Utils.findRequiredViewAsType(source, R.id.v_badge, "field 'badgeView'", BadgeView.class);
  }

  @Override
  public void unbind() {
    TabSwitchItemView target = this.target;
    // A second unbind throws, since the target reference was dropped by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vBg = null;
    target.tvTabItem = null;
    target.badgeView = null;
  }
}
