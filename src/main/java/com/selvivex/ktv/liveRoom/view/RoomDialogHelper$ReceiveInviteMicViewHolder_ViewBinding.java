/*
 * Binds the invite-to-mic dialog holder. The refuse and agree views get debounced listeners
 * calling refuse and agree, and nothing is stored on the holder. unbind clears target, throws on a
 * second call, and detaches the two listeners.
 */
package com.selvivex.ktv.liveRoom.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class RoomDialogHelper$ReceiveInviteMicViewHolder_ViewBinding implements Unbinder {
  private RoomDialogHelper.ReceiveInviteMicViewHolder target;

  private View viewRefuse;

  private View viewAgree;

  public RoomDialogHelper$ReceiveInviteMicViewHolder_ViewBinding(
      final RoomDialogHelper.ReceiveInviteMicViewHolder target, View source) {
    this.target = target;

    View view;
    // The lookup still throws if source has no tv_refuse view, even though no holder field
    // receives it.
    view = Utils.findRequiredView(source, R.id.tv_refuse, "method 'refuse'");
    viewRefuse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refuse();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'agree'");
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // No local copy is taken here, because there are no holder fields to clear.
    target = null;


    viewRefuse.setOnClickListener(null);
    viewRefuse = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
  }
}
