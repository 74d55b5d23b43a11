/*
 * Connects PersonalCashRecordActivity's recyclerView and swipeRefreshLayout fields to the views
 * with ids recycler_view and swipeRefreshLayout inside the source view, and nulls them in unbind.
 * A missing or wrongly typed view makes findRequiredViewAsType fail. unbind works once; a second
 * call throws IllegalStateException because target has already been cleared.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.CustomSwipeRefreshLayout;
import com.selvivex.sing.R;

public class PersonalCashRecordActivity_ViewBinding implements Unbinder {
  private PersonalCashRecordActivity target;

  public PersonalCashRecordActivity_ViewBinding(PersonalCashRecordActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", CustomSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PersonalCashRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
