/*
 * Binds the mic user's action dialog holder. Two buttons get debounced listeners that call
 * giveUpMic and changeCamera. The ban text, beauty text, switch and earphone layout are only
 * stored on the holder. unbind clears all six holder fields, detaches the two listeners, and
 * throws if called again.
 */
package com.selvivex.ktv.liveRoom.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.UISwitchButton;
import com.selvivex.sing.R;

public class RoomDialogHelper$MicUserActionViewHolder_ViewBinding implements Unbinder {
  private RoomDialogHelper.MicUserActionViewHolder target;

  private View viewOffMic;

  private View viewChangeCamera;

  public RoomDialogHelper$MicUserActionViewHolder_ViewBinding(
      final RoomDialogHelper.MicUserActionViewHolder target, View source) {
    this.target = target;

    View view;
    // The same found view feeds both the tvOffMic field and the listener, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.tv_off_mic, "field 'tvOffMic' and method 'giveUpMic'");
    // castView throws if the view found under this id is not a TextView.
    target.tvOffMic = Utils.castView(view, R.id.tv_off_mic, "field 'tvOffMic'", TextView.class);
    viewOffMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giveUpMic();
      }
    });
    target.tvBanMic = Utils.findRequiredViewAsType(source, R.id.tv_ban_mic, "field 'tvBanMic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_camera, "field 'tvChangeCamera' and method 'changeCamera'");
    target.tvChangeCamera = Utils.castView(view, R.id.tv_change_camera, "field 'tvChangeCamera'", TextView.class);
    viewChangeCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCamera();
      }
    });
    target.tvBeauty = Utils.findRequiredViewAsType(source, R.id.tv_beauty, "field 'tvBeauty'", TextView.class);
    target.switchRight = Utils.findRequiredViewAsType(source, R.id.switch_right, "field 'switchRight'", UISwitchButton.class);
    // Stored with no type check because the holder field is declared as a plain View.
    target.layoutEarphone = Utils.findRequiredView(source, R.id.layout_earphone, "field 'layoutEarphone'");
  }

  @Override
  public void unbind() {
    RoomDialogHelper.MicUserActionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOffMic = null;
    target.tvBanMic = null;
    target.tvChangeCamera = null;
    target.tvBeauty = null;
    target.switchRight = null;
    target.layoutEarphone = null;

    // Each listener captured target, so detaching them keeps the views from calling a holder that
    // has been unbound.
    viewOffMic.setOnClickListener(null);
    viewOffMic = null;
    viewChangeCamera.setOnClickListener(null);
    viewChangeCamera = null;
  }
}
