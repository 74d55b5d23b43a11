/*
 * Binds LiveRoomRankBannerFragment's five view fields to views in the inflated layout and clears
 * them on unbind. There are no click bindings, so unbinding only nulls fields.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.sing.R;

public class LiveRoomRankBannerFragment_ViewBinding implements Unbinder {
  private LiveRoomRankBannerFragment target;

  /**
   * Each required lookup throws with the field name if its id is absent, so the inflated layout
   * must contain all five ids.
   */
  public LiveRoomRankBannerFragment_ViewBinding(LiveRoomRankBannerFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'",
        RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'",
        AutoDismissSwipeRefreshLayout.class);
    target.ivBottomMask = Utils.findRequiredViewAsType(source, R.id.iv_bottom_mask, "field 'ivBottomMask'",
        ImageView.class);
    target.ivDrawer = Utils.findRequiredViewAsType(source, R.id.iv_drawer, "field 'ivDrawer'",
        ImageView.class);
    // layoutRoot is bound as a plain View with no type check, since the fragment only sets its
    // padding and background.
    target.layoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
  }

  @Override
  public void unbind() {
    LiveRoomRankBannerFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here the fragment's view fields are null, which is why its banner request stops at
    // DESTROY_VIEW.
    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.ivBottomMask = null;
    target.ivDrawer = null;
    target.layoutRoot = null;
  }
}
