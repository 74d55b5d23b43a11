/*
 * Binds GoodsListBuy4GPayFragment's recyclerView and mSwipeRefreshLayout fields to views in the
 * layout, throwing if either id is missing. unbind nulls them once.
 */
package com.selvivex.ktv.pages.buy.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.sing.R;

public class GoodsListBuy4GPayFragment_ViewBinding implements Unbinder {
  private GoodsListBuy4GPayFragment target;

  public GoodsListBuy4GPayFragment_ViewBinding(GoodsListBuy4GPayFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", AutoDismissSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GoodsListBuy4GPayFragment target = this.target;
    // The target is cleared first, so a second unbind call throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
