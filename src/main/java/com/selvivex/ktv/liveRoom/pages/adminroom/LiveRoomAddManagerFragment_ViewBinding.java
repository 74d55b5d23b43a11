/*
 * Connects LiveRoomAddManagerFragment to its layout: it looks up the list, the refresh layout and
 * the search field by id and stores them in the fragment's fields. Taps on the back icon go
 * through a debouncing listener to onClickBack. unbind reverses all of this and may run only once.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.ClearableEditText;
import com.selvivex.sing.R;

public class LiveRoomAddManagerFragment_ViewBinding implements Unbinder {
  private LiveRoomAddManagerFragment target;

  /**
   * Kept so unbind can detach the back icon's click listener.
   */
  private View view;

  public LiveRoomAddManagerFragment_ViewBinding(LiveRoomAddManagerFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", AutoDismissSwipeRefreshLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    LiveRoomAddManagerFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.etSearch = null;

    view.setOnClickListener(null);
    view = null;
  }
}
