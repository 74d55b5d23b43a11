/*
 * Connects a room-notice row holder to its layout. The constructor looks up each required view by
 * id in the source view and assigns it to the matching holder field; if a view is absent or of the
 * wrong type, the lookup fails and its message names that field. unbind clears every field so the
 * holder no longer references views, and it can run only once.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.liveRoom.view.RoomLevelView;
import com.selvivex.sing.R;

/**
 * Binds RoomNoticeViewHolder fields to views by id. Each Utils lookup is given the field name to
 * use in its failure message.
 */
public class SystemNoticeAdapter$RoomNoticeViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value means the bindings have already been
   * cleared.
   */
  private SystemNoticeAdapter.RoomNoticeViewHolder target;

  public SystemNoticeAdapter$RoomNoticeViewHolder_ViewBinding(
      SystemNoticeAdapter.RoomNoticeViewHolder target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvSendInfo = Utils.findRequiredViewAsType(source, R.id.tv_send_info, "field 'tvSendInfo'", TextView.class);
    target.tvRoomShareDesc = Utils.findRequiredViewAsType(source, R.id.tv_room_share_desc, "field 'tvRoomShareDesc'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    // The level view is a custom widget, so the type check is against RoomLevelView rather than a
    // platform view.
    target.roomLevelView = Utils.findRequiredViewAsType(source, R.id.rlv_room_level, "field 'roomLevelView'", RoomLevelView.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_roomName, "field 'tvRoomName'", TextView.class);
    target.tvSingDesc = Utils.findRequiredViewAsType(source, R.id.tv_singDesc, "field 'tvSingDesc'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
  }

  @Override
  public void unbind() {
    SystemNoticeAdapter.RoomNoticeViewHolder target = this.target;
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a second unbind throws instead of
    // clearing again.
    this.target = null;

    target.rootView = null;
    target.ivHead = null;
    target.tvSendInfo = null;
    target.tvRoomShareDesc = null;
    target.ivCover = null;
    target.roomLevelView = null;
    target.tvRoomName = null;
    target.tvSingDesc = null;
    target.tvId = null;
  }
}
