/*
 * Links CouponListFragment's recyclerView, tvUnselect and mSwipeRefreshLayout fields to views in
 * the inflated layout, and sends taps on tv_unselect to unSelect. unbind undoes all of this once.
 */
package com.selvivex.ktv.pages.buy.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.sing.R;

public class CouponListFragment_ViewBinding implements Unbinder {
  private CouponListFragment target;

  private View unselectView;

  public CouponListFragment_ViewBinding(final CouponListFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the layout has no view with that id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_unselect, "field 'tvUnselect' and method 'unSelect'");
    target.tvUnselect = Utils.castView(view, R.id.tv_unselect, "field 'tvUnselect'", TextView.class);
    // The view is kept so that unbind can detach its click listener later.
    unselectView = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so unSelect is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unSelect();
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", AutoDismissSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CouponListFragment target = this.target;
    // The target is cleared first, so a second unbind call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvUnselect = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listener drops the view's reference back to the fragment.
    unselectView.setOnClickListener(null);
    unselectView = null;
  }
}
