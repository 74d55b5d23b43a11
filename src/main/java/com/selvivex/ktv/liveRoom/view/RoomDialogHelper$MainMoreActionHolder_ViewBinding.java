/*
 * Connects the room "more" sheet holder to its layout. Text fields, the mic switch and four action
 * views are looked up in source and stored on the holder. Each action view gets a debounced
 * listener calling setting, changeBg, changePw or goManagerPage. unbind nulls those nine holder
 * fields and strips the four listeners through the views kept here. A layout without any of these
 * ids throws during construction, so the holder never sees a partly bound layout.
 */
package com.selvivex.ktv.liveRoom.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.UISwitchButton;
import com.selvivex.sing.R;

public class RoomDialogHelper$MainMoreActionHolder_ViewBinding implements Unbinder {
  private RoomDialogHelper.MainMoreActionHolder target;

  /**
   * One of four saved views; unbind uses them to remove listeners after the holder's own
   * references are gone.
   */
  private View viewEditRoom;

  private View viewChangeBg;

  private View viewChangePw;

  private View viewManager;

  public RoomDialogHelper$MainMoreActionHolder_ViewBinding(
      final RoomDialogHelper.MainMoreActionHolder target, View source) {
    this.target = target;

    View view;
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tvDiamond'", TextView.class);
    // The description names both the field and the handler, so a lookup error says which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.action_editRoom, "field 'vEditRoom' and method 'setting'");
    // The holder field is a plain View, so the found view is stored without a cast, unlike the
    // TextView fields.
    target.vEditRoom = view;
    viewEditRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_changeBg, "field 'vChangeBg' and method 'changeBg'");
    target.vChangeBg = view;
    viewChangeBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBg();
      }
    });
    // The switch is bound with no click listener here; its change handling is attached by the
    // holder in initActions.
    target.switchMic = Utils.findRequiredViewAsType(source, R.id.switch_mic, "field 'switchMic'", UISwitchButton.class);
    view = Utils.findRequiredView(source, R.id.action_changePw, "field 'vChangePw' and method 'changePw'");
    target.vChangePw = view;
    viewChangePw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePw();
      }
    });
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_manager, "field 'vManager' and method 'goManagerPage'");
    target.vManager = view;
    viewManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goManagerPage();
      }
    });
    target.tvManagerNum = Utils.findRequiredViewAsType(source, R.id.tv_managerNum, "field 'tvManagerNum'", TextView.class);
  }

  @Override
  public void unbind() {
    RoomDialogHelper.MainMoreActionHolder target = this.target;
    // Fails on a second call, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvDiamond = null;
    target.vEditRoom = null;
    target.vChangeBg = null;
    target.switchMic = null;
    target.vChangePw = null;
    target.tvPassword = null;
    target.vManager = null;
    target.tvManagerNum = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views stop
    // reaching the holder.
    viewEditRoom.setOnClickListener(null);
    viewEditRoom = null;
    viewChangeBg.setOnClickListener(null);
    viewChangeBg = null;
    viewChangePw.setOnClickListener(null);
    viewChangePw = null;
    viewManager.setOnClickListener(null);
    viewManager = null;
  }
}
