/*
 * Binds GoodsMallFragment's recyclerView, mSwipeRefreshLayout and badgeView fields to views in the
 * layout, and sends taps on iv_cart to goCartPage. unbind releases all of these once.
 */
package com.selvivex.ktv.pages.buy.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.BadgeView;
import com.selvivex.sing.R;

public class GoodsMallFragment_ViewBinding implements Unbinder {
  private GoodsMallFragment target;

  private View cartView;

  public GoodsMallFragment_ViewBinding(final GoodsMallFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", AutoDismissSwipeRefreshLayout.class);
    target.badgeView = Utils.findRequiredViewAsType(source, R.id.v_badge, "field 'badgeView'", BadgeView.class);
    // iv_cart is looked up only to attach the click handler; no field of the fragment holds it.
    view = Utils.findRequiredView(source, R.id.iv_cart, "method 'goCartPage'");
    cartView = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so one double tap does not open the
    // cart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goCartPage();
      }
    });
  }

  @Override
  public void unbind() {
    GoodsMallFragment target = this.target;
    // The target is cleared first, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.badgeView = null;

    // Removing the listener drops the cart view's reference back to the fragment.
    cartView.setOnClickListener(null);
    cartView = null;
  }
}
