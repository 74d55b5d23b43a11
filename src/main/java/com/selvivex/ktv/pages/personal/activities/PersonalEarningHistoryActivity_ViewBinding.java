/*
 * Connects PersonalEarningHistoryActivity's recyclerView, tvEmpty and swipeRefreshLayout fields to
 * the views with ids recycler_view, tv_empty and swipeRefreshLayout inside the source view.
 * findRequiredViewAsType fails if any of them is missing or has another type. unbind nulls all
 * three fields and may run only once.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.sing.R;

public class PersonalEarningHistoryActivity_ViewBinding implements Unbinder {
  private PersonalEarningHistoryActivity target;

  public PersonalEarningHistoryActivity_ViewBinding(PersonalEarningHistoryActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", AutoDismissSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PersonalEarningHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call hits the check above and throws
    // IllegalStateException instead of running again.
    this.target = null;

    target.recyclerView = null;
    target.tvEmpty = null;
    target.swipeRefreshLayout = null;
  }
}
