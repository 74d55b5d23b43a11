/*
 * Wires the exit dialog's holder to its inflated layout. The constructor finds the tip text and
 * two buttons in source, stores them on the holder and routes their clicks to keepWatch and
 * goProfile; unbind reverses that. Binding must finish before the holder touches those fields.
 * unbind may run once: a second call finds target cleared and throws.
 */
package com.selvivex.ktv.liveRoom.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class RoomDialogHelper$ExitHolder_ViewBinding implements Unbinder {
  private RoomDialogHelper.ExitHolder target;

  /**
   * Kept only so unbind can detach the click listener from this view after the holder's fields are
   * nulled.
   */
  private View viewKeepWatch;

  private View viewGotoProfile;

  public RoomDialogHelper$ExitHolder_ViewBinding(final RoomDialogHelper.ExitHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source has no view with this id, or if the view has another
    // type, so a layout change fails at bind time rather than at first use.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_keep_watch, "field 'tvKeepWatch' and method 'keepWatch'");
    target.tvKeepWatch = Utils.castView(view, R.id.tv_keep_watch, "field 'tvKeepWatch'", TextView.class);
    viewKeepWatch = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // released, so a double tap runs keepWatch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.keepWatch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goto_profile, "field 'tvGotoProfile' and method 'goProfile'");
    target.tvGotoProfile = Utils.castView(view, R.id.tv_goto_profile, "field 'tvGotoProfile'", TextView.class);
    viewGotoProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goProfile();
      }
    });
  }

  @Override
  public void unbind() {
    RoomDialogHelper.ExitHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target right after the check is what makes a second unbind call fail.
    this.target = null;

    target.tvTip = null;
    target.tvKeepWatch = null;
    target.tvGotoProfile = null;

    viewKeepWatch.setOnClickListener(null);
    viewKeepWatch = null;
    viewGotoProfile.setOnClickListener(null);
    viewGotoProfile = null;
  }
}
