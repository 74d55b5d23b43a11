/*
 * Binds the room upgrade dialog holder. The level icon, level text and description are stored on
 * the holder, and the close icon gets a debounced listener that calls close. unbind nulls the
 * three fields and detaches that listener, throwing if target was already cleared.
 */
package com.selvivex.ktv.liveRoom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class RoomDialogHelper$RoomUpgradeHolder_ViewBinding implements Unbinder {
  private RoomDialogHelper.RoomUpgradeHolder target;

  /**
   * The close icon has no holder field, so this reference is what lets unbind remove its listener.
   */
  private View viewClose;

  public RoomDialogHelper$RoomUpgradeHolder_ViewBinding(
      final RoomDialogHelper.RoomUpgradeHolder target, View source) {
    this.target = target;

    View view;
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvUpgradeDesc = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_desc, "field 'tvUpgradeDesc'", TextView.class);
    // Found with a method-only description, because the holder keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    RoomDialogHelper.RoomUpgradeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLevel = null;
    target.tvLevel = null;
    target.tvUpgradeDesc = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
