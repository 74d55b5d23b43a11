/*
 * Connects PersonalSaleMonthHistoryFragment's recycler and swipe-refresh fields to views in its
 * inflated layout and sets them back to null on unbind.
 */
package com.selvivex.ktv.pages.buy.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.sing.R;

public class PersonalSaleMonthHistoryFragment_ViewBinding implements Unbinder {
  private PersonalSaleMonthHistoryFragment target;

  public PersonalSaleMonthHistoryFragment_ViewBinding(PersonalSaleMonthHistoryFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", AutoDismissSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PersonalSaleMonthHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind throw instead of nulling the fields twice.
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
