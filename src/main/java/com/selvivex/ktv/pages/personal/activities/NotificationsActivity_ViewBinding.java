/*
 * Connects NotificationsActivity's recyclerView and swipeRefreshLayout fields to the views with
 * ids recycler_view and swipeRefreshLayout inside the given source view, and clears them again in
 * unbind. findRequiredViewAsType fails if a view is missing or has the wrong type. unbind may run
 * only once; a second call throws IllegalStateException.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.CustomSwipeRefreshLayout;
import com.selvivex.sing.R;

public class NotificationsActivity_ViewBinding implements Unbinder {
  private NotificationsActivity target;

  public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", CustomSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NotificationsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
