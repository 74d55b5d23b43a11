/*
 * Wires the user-work notice holder's eight fields to views in its row layout. Each view is looked
 * up by id and type, and the field is named in any failure. unbind clears the holder reference
 * first, then every field, and throws IllegalStateException if it is called again.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class SystemNoticeAdapter$UserWorkNoticeViewHolder_ViewBinding implements Unbinder {
  private SystemNoticeAdapter.UserWorkNoticeViewHolder target;

  public SystemNoticeAdapter$UserWorkNoticeViewHolder_ViewBinding(
      SystemNoticeAdapter.UserWorkNoticeViewHolder target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvSendInfo = Utils.findRequiredViewAsType(source, R.id.tv_send_info, "field 'tvSendInfo'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    // The song-name field is found through the tv_roomName id.
    target.tvSingName = Utils.findRequiredViewAsType(source, R.id.tv_roomName, "field 'tvSingName'", TextView.class);
    target.tvSingDesc = Utils.findRequiredViewAsType(source, R.id.tv_singDesc, "field 'tvSingDesc'", TextView.class);
    target.tvShareDesc = Utils.findRequiredViewAsType(source, R.id.tv_share_desc, "field 'tvShareDesc'", TextView.class);
    target.clUserWork = Utils.findRequiredViewAsType(source, R.id.cl_userwork, "field 'clUserWork'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SystemNoticeAdapter.UserWorkNoticeViewHolder target = this.target;
    // Guards against a second unbind, because target becomes null only after the first one.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.ivHead = null;
    target.tvSendInfo = null;
    target.ivCover = null;
    target.tvSingName = null;
    target.tvSingDesc = null;
    target.tvShareDesc = null;
    target.clUserWork = null;
  }
}
