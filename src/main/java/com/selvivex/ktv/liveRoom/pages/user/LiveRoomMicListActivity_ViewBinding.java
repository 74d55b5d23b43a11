/*
 * Binds LiveRoomMicListActivity to its layout. The constructor looks up the refresh layout, user
 * list, empty text and request-mic image by id, and fails if any of them is missing. Debounced
 * clicks on the image are sent to gotoMain. unbind clears these fields and the listener, and
 * throws if it is called a second time.
 */
package com.selvivex.ktv.liveRoom.pages.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class LiveRoomMicListActivity_ViewBinding implements Unbinder {
  private LiveRoomMicListActivity target;

  /**
   * The clicked view is kept apart from the field so that unbind can still remove its listener
   * after the field is set to null.
   */
  private View requestLineMicView;

  public LiveRoomMicListActivity_ViewBinding(final LiveRoomMicListActivity target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swip_mic_users, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvUsers = Utils.findRequiredViewAsType(source, R.id.rv_mic_users, "field 'rvUsers'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_mic_empty, "field 'tvEmpty'", TextView.class);
    // One lookup serves both the ivRequestLineMic field and the gotoMain click; the string names
    // both in the error for a missing view.
    view = Utils.findRequiredView(source, R.id.iv_requestLineMic, "field 'ivRequestLineMic' and method 'gotoMain'");
    target.ivRequestLineMic = Utils.castView(view, R.id.iv_requestLineMic, "field 'ivRequestLineMic'", ImageView.class);
    requestLineMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoMain(v);
      }
    });
  }

  @Override
  public void unbind() {
    LiveRoomMicListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind hits the exception above.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rvUsers = null;
    target.tvEmpty = null;
    target.ivRequestLineMic = null;

    requestLineMicView.setOnClickListener(null);
    requestLineMicView = null;
  }
}
