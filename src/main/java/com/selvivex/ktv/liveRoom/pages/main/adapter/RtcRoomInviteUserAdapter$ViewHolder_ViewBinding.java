/*
 * Connects a RtcRoomInviteUserAdapter.ViewHolder to the views of its row layout: the constructor
 * looks up each field by id and routes the action label's clicks to inviteUser, and unbind
 * reverses every step.
 */
package com.selvivex.ktv.liveRoom.pages.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.ktv.ui.widget.UserLevelView;
import com.selvivex.sing.R;

public class RtcRoomInviteUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RtcRoomInviteUserAdapter.ViewHolder target;

  private View viewTvAction;

  public RtcRoomInviteUserAdapter$ViewHolder_ViewBinding(
      final RtcRoomInviteUserAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type.
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'inviteUser'");
    target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
    // Kept so unbind can detach the click listener.
    viewTvAction = view;
    // The debouncing listener drops a click that closely follows another, so a quick double tap
    // calls inviteUser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inviteUser();
      }
    });
    target.nicknameView = Utils.findRequiredViewAsType(source, R.id.nicknameView, "field 'nicknameView'", NicknameView.class);
    target.userLevelView = Utils.findRequiredViewAsType(source, R.id.userLevelView, "field 'userLevelView'", UserLevelView.class);
  }

  @Override
  public void unbind() {
    RtcRoomInviteUserAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUser = null;
    target.tvAction = null;
    target.nicknameView = null;
    target.userLevelView = null;

    viewTvAction.setOnClickListener(null);
    viewTvAction = null;
  }
}
