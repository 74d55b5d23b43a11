/*
 * Connects the per-user action sheet holder to its layout. Ten views get debounced click listeners
 * routed to holder methods: giveUp, switchCamera, beauty, togglePlayBack, kickOffMic, forbidChat,
 * kickOffRoom, report, cancel and muteMic. The playback container is stored with no listener.
 * unbind nulls the eleven holder fields, then removes the ten listeners through the views kept in
 * this object.
 */
package com.selvivex.ktv.liveRoom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class RoomDialogHelper$MoreActionHolder_ViewBinding implements Unbinder {
  private RoomDialogHelper.MoreActionHolder target;

  /**
   * One saved view per listener, so unbind can still detach each listener after the holder's
   * fields are nulled.
   */
  private View viewGiveUp;

  private View viewSwitchCamera;

  private View viewBeauty;

  private View viewPlayback;

  private View viewKickOffMic;

  private View viewForbidChat;

  private View viewKickOffRoom;

  private View viewReport;

  private View viewCancel;

  private View viewMuteMic;

  public RoomDialogHelper$MoreActionHolder_ViewBinding(
      final RoomDialogHelper.MoreActionHolder target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required: a layout without any of these ids throws
    // IllegalStateException before the holder can be used.
    view = Utils.findRequiredView(source, R.id.tv_give_up, "field 'tvGiveUp' and method 'giveUp'");
    target.tvGiveUp = Utils.castView(view, R.id.tv_give_up, "field 'tvGiveUp'", TextView.class);
    viewGiveUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giveUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_camera, "field 'tvSwitchCamera' and method 'switchCamera'");
    target.tvSwitchCamera = Utils.castView(view, R.id.tv_switch_camera, "field 'tvSwitchCamera'", TextView.class);
    viewSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    // tv_beauty is also bound by the mic user action holder. Each binding searches only its own
    // source view, so the two lookups do not clash.
    view = Utils.findRequiredView(source, R.id.tv_beauty, "field 'tvBeauty' and method 'beauty'");
    target.tvBeauty = Utils.castView(view, R.id.tv_beauty, "field 'tvBeauty'", TextView.class);
    viewBeauty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beauty();
      }
    });
    // The container is stored without a listener; taps reach togglePlayBack through the
    // iv_playback binding below.
    target.vPlayback = Utils.findRequiredView(source, R.id.v_playback, "field 'vPlayback'");
    // Cast to ImageView because the holder reads and flips this icon's activated state.
    view = Utils.findRequiredView(source, R.id.iv_playback, "field 'ivPlayback' and method 'togglePlayBack'");
    target.ivPlayback = Utils.castView(view, R.id.iv_playback, "field 'ivPlayback'", ImageView.class);
    viewPlayback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePlayBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kick_off_mic, "field 'tvKickOffMic' and method 'kickOffMic'");
    target.tvKickOffMic = Utils.castView(view, R.id.tv_kick_off_mic, "field 'tvKickOffMic'", TextView.class);
    viewKickOffMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kickOffMic();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forbid_chat, "field 'tvForbidChat' and method 'forbidChat'");
    target.tvForbidChat = Utils.castView(view, R.id.tv_forbid_chat, "field 'tvForbidChat'", TextView.class);
    viewForbidChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forbidChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kick_off_room, "field 'tvKickOffRoom' and method 'kickOffRoom'");
    target.tvKickOffRoom = Utils.castView(view, R.id.tv_kick_off_room, "field 'tvKickOffRoom'", TextView.class);
    viewKickOffRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kickOffRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'report'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'cancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // Like the others, this listener calls the holder method with no argument and ignores the
    // clicked view passed in.
    view = Utils.findRequiredView(source, R.id.tv_mute_mic, "field 'tvMuteMic' and method 'muteMic'");
    target.tvMuteMic = Utils.castView(view, R.id.tv_mute_mic, "field 'tvMuteMic'", TextView.class);
    viewMuteMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.muteMic();
      }
    });
  }

  @Override
  public void unbind() {
    RoomDialogHelper.MoreActionHolder target = this.target;
    // Copying to a local before the null check lets the method clear this.target and still null
    // the holder's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGiveUp = null;
    target.tvSwitchCamera = null;
    target.tvBeauty = null;
    target.vPlayback = null;
    target.ivPlayback = null;
    target.tvKickOffMic = null;
    target.tvForbidChat = null;
    target.tvKickOffRoom = null;
    target.tvReport = null;
    target.tvCancel = null;
    target.tvMuteMic = null;

    // Detaching each listener releases the view's reference to the closure over target.
    viewGiveUp.setOnClickListener(null);
    viewGiveUp = null;
    viewSwitchCamera.setOnClickListener(null);
    viewSwitchCamera = null;
    viewBeauty.setOnClickListener(null);
    viewBeauty = null;
    viewPlayback.setOnClickListener(null);
    viewPlayback = null;
    viewKickOffMic.setOnClickListener(null);
    viewKickOffMic = null;
    viewForbidChat.setOnClickListener(null);
    viewForbidChat = null;
    viewKickOffRoom.setOnClickListener(null);
    viewKickOffRoom = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewMuteMic.setOnClickListener(null);
    viewMuteMic = null;
  }
}
