/*
 * Connects PersonalSaleCenterFragment's annotated view fields and its goSaleHistory click handler
 * to the inflated layout, and undoes both on unbind.
 */
package com.selvivex.ktv.pages.buy.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.sing.R;

public class PersonalSaleCenterFragment_ViewBinding implements Unbinder {
  private PersonalSaleCenterFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View saleHistoryView;

  public PersonalSaleCenterFragment_ViewBinding(final PersonalSaleCenterFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", AutoDismissSwipeRefreshLayout.class);
    View view;
    // The quoted text names the bound method in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_sale_history, "method 'goSaleHistory'");
    this.saleHistoryView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, which keeps quick double taps from
    // calling goSaleHistory twice.
    this.saleHistoryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goSaleHistory();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalSaleCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;

    this.saleHistoryView.setOnClickListener(null);
    this.saleHistoryView = null;
  }
}
