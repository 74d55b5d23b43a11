/*
 * Wires LiveRoomManagerListFragment's three view fields and its add-button click handler to views
 * in the inflated layout, and undoes that wiring on unbind. The constructor looks each view up in
 * the source view, and unbind clears everything it set, so the fragment keeps no views after its
 * view is destroyed.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.MyTitleBar;
import com.selvivex.sing.R;

public class LiveRoomManagerListFragment_ViewBinding implements Unbinder {
  private LiveRoomManagerListFragment target;

  private View addView;

  /**
   * Each required lookup throws an exception naming the field or method if the view id is absent,
   * so the layout must contain all four ids.
   */
  public LiveRoomManagerListFragment_ViewBinding(final LiveRoomManagerListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'",
        RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'",
        AutoDismissSwipeRefreshLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.act_titlebar, "field 'mTitleBar'",
        MyTitleBar.class);
    addView = Utils.findRequiredView(source, R.id.tv_add, "method 'onClickAddManager'");
    // The debouncing listener drops rapid repeat clicks, so a double tap calls onClickAddManager
    // once.
    addView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickAddManager();
      }
    });
  }

  @Override
  public void unbind() {
    LiveRoomManagerListFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mTitleBar = null;

    // Removing the listener stops the button from keeping the fragment reachable through the
    // anonymous listener.
    addView.setOnClickListener(null);
    addView = null;
  }
}
