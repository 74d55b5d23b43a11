/*
 * Connects a RtcRoomMicAdapter.NoMicViewHolder to its seat-number and mic-label views by id, and
 * unbind clears them again.
 */
package com.selvivex.ktv.liveRoom.pages.main.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class RtcRoomMicAdapter$NoMicViewHolder_ViewBinding implements Unbinder {
  private RtcRoomMicAdapter.NoMicViewHolder target;

  public RtcRoomMicAdapter$NoMicViewHolder_ViewBinding(RtcRoomMicAdapter.NoMicViewHolder target,
                                                       View source) {
    this.target = target;

    // Throws if either id is missing from the layout or is not a TextView.
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvMic = Utils.findRequiredViewAsType(source, R.id.tv_mic, "field 'tvMic'", TextView.class);
  }

  @Override
  public void unbind() {
    RtcRoomMicAdapter.NoMicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.tvIndex = null;
    target.tvMic = null;
  }
}
