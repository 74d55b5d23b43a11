/*
 * Connects the profile card holder to its layout. Thirteen views are stored on the holder, and
 * eight views get debounced listeners. Two of those, the medal text and the medal icon, call the
 * same showMedalInfo. Three others (more, close, whisper) are bound only for clicks and have no
 * holder field. unbind nulls the thirteen fields and removes all eight listeners.
 */
package com.selvivex.ktv.liveRoom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.pages.main.views.UserCarView;
import com.selvivex.sing.R;

public class RoomDialogHelper$ProfileCardHolder_ViewBinding implements Unbinder {
  private RoomDialogHelper.ProfileCardHolder target;

  private View viewProfile;

  private View viewReply;

  private View viewFollow;

  /**
   * The medal text and icon each carry their own listener, so each needs its own saved view for
   * unbind.
   */
  private View viewMedal;

  private View viewMedalIcon;

  /**
   * The more, close and whisper views have no holder field, so these saved references are the only
   * way unbind can reach them.
   */
  private View viewMore;

  private View viewClose;

  private View viewWhisper;

  public RoomDialogHelper$ProfileCardHolder_ViewBinding(
      final RoomDialogHelper.ProfileCardHolder target, View source) {
    this.target = target;

    View view;
    // Views that only display data are found and type-checked in one call. Clickable ones are
    // found first and cast afterwards, so the same view can also take a listener.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    target.tvUserDesc = Utils.findRequiredViewAsType(source, R.id.tv_userDesc, "field 'tvUserDesc'", TextView.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tvFollowNum'", TextView.class);
    target.tvFanNum = Utils.findRequiredViewAsType(source, R.id.tv_fan_num, "field 'tvFanNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_profile, "field 'tvProfile' and method 'goUserProfile'");
    target.tvProfile = Utils.castView(view, R.id.tv_profile, "field 'tvProfile'", TextView.class);
    viewProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goUserProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'tvReply' and method 'replyUser'");
    target.tvReply = Utils.castView(view, R.id.tv_reply, "field 'tvReply'", TextView.class);
    viewReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replyUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'followHim'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followHim();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    // This lookup and the next share a handler, so tapping either the medal text or the icon opens
    // the same medal page.
    view = Utils.findRequiredView(source, R.id.tv_medal, "field 'tvMedal' and method 'showMedalInfo'");
    target.tvMedal = Utils.castView(view, R.id.tv_medal, "field 'tvMedal'", TextView.class);
    viewMedal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMedalInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_medal, "field 'ivMedal' and method 'showMedalInfo'");
    target.ivMedal = Utils.castView(view, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    viewMedalIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMedalInfo();
      }
    });
    target.userCarView = Utils.findRequiredViewAsType(source, R.id.ucv_car, "field 'userCarView'", UserCarView.class);
    // The description mentions only the method, since no holder field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'showMoreDialog'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'closeDialog'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_whisper, "method 'whisper'");
    viewWhisper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whisper();
      }
    });
  }

  @Override
  public void unbind() {
    RoomDialogHelper.ProfileCardHolder target = this.target;
    // Guards against a double unbind; the target reference is dropped before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickName = null;
    target.tvUserDesc = null;
    target.tvFollowNum = null;
    target.tvFanNum = null;
    target.tvProfile = null;
    target.tvReply = null;
    target.tvFollow = null;
    target.loadingView = null;
    target.tvUserId = null;
    target.tvMedal = null;
    target.ivMedal = null;
    target.userCarView = null;

    viewProfile.setOnClickListener(null);
    viewProfile = null;
    viewReply.setOnClickListener(null);
    viewReply = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    // The two medal views are detached separately, matching the two listeners installed for them.
    viewMedal.setOnClickListener(null);
    viewMedal = null;
    viewMedalIcon.setOnClickListener(null);
    viewMedalIcon = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewWhisper.setOnClickListener(null);
    viewWhisper = null;
  }
}
