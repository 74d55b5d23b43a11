/*
 * ButterKnife binding class for TextSwitchView. It fills the six view fields from the layout and
 * routes clicks on the two background views to clickLeft and clickRight. unbind clears the fields
 * and the click listeners.
 */
package com.selvivex.ktv.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class TextSwitchView_ViewBinding implements Unbinder {
  private TextSwitchView target;

  private View leftBgView;
  private View rightBgView;

  public TextSwitchView_ViewBinding(TextSwitchView target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the required view is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.v_leftBg, "field 'vLeftBg' and method 'clickLeft'");
    target.vLeftBg = view;
    leftBgView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before its reset runs on the main
    // thread, so a double tap calls clickLeft once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeft();
      }
    });
    target.tvTabLeft = Utils.findRequiredViewAsType(source, R.id.tv_tab_left, "field 'tvTabLeft'", TextView.class);
    target.leftBadge = Utils.findRequiredViewAsType(source, R.id.leftBadge, "field 'leftBadge'", BadgeView.class);
    view = Utils.findRequiredView(source, R.id.v_rightBg, "field 'vRightBg' and method 'clickRight'");
    target.vRightBg = view;
    rightBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRight();
      }
    });
    target.tvTabRight = Utils.findRequiredViewAsType(source, R.id.tv_tab_right, "field 'tvTabRight'", TextView.class);
    target.rightBadge = Utils.findRequiredViewAsType(source, R.id.rightBadge, "field 'rightBadge'", BadgeView.class);
  }

  @Override
  public void unbind() {
    TextSwitchView target = this.target;
    // A second unbind throws because the target was dropped by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLeftBg = null;
    target.tvTabLeft = null;
    target.leftBadge = null;
    target.vRightBg = null;
    target.tvTabRight = null;
    target.rightBadge = null;

    // Clearing the listeners releases the anonymous classes that hold the target.
    leftBgView.setOnClickListener(null);
    leftBgView = null;
    rightBgView.setOnClickListener(null);
    rightBgView = null;
  }
}
