/*
 * Connects a RtcRoomMicAdapter.AudioMicViewHolder to its row views: the constructor looks up the
 * avatar, nickname and mic icon by id, and unbind clears them.
 */
package com.selvivex.ktv.liveRoom.pages.main.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.sing.R;

public class RtcRoomMicAdapter$AudioMicViewHolder_ViewBinding implements Unbinder {
  private RtcRoomMicAdapter.AudioMicViewHolder target;

  public RtcRoomMicAdapter$AudioMicViewHolder_ViewBinding(RtcRoomMicAdapter.AudioMicViewHolder target,
                                                          View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has a different type.
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.nicknameView = Utils.findRequiredViewAsType(source, R.id.nicknameView, "field 'nicknameView'", NicknameView.class);
    target.ivMic = Utils.findRequiredViewAsType(source, R.id.iv_mic, "field 'ivMic'", ImageView.class);
  }

  @Override
  public void unbind() {
    RtcRoomMicAdapter.AudioMicViewHolder target = this.target;
    // Target is set to null before the fields are cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUser = null;
    target.nicknameView = null;
    target.ivMic = null;
  }
}
