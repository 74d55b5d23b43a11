/*
 * Connects a RtcRoomMicAdapter.VideoViewHolder to the QNSurfaceView with id v_video in its layout,
 * and unbind clears that field.
 */
package com.selvivex.ktv.liveRoom.pages.main.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qiniu.droid.rtc.QNSurfaceView;
import com.selvivex.sing.R;

public class RtcRoomMicAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  private RtcRoomMicAdapter.VideoViewHolder target;

  public RtcRoomMicAdapter$VideoViewHolder_ViewBinding(RtcRoomMicAdapter.VideoViewHolder target,
                                                       View source) {
    this.target = target;

    // Throws if v_video is missing or is not a QNSurfaceView.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.v_video, "field 'surfaceView'", QNSurfaceView.class);
  }

  @Override
  public void unbind() {
    RtcRoomMicAdapter.VideoViewHolder target = this.target;
    // Bindings can be cleared once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
  }
}
