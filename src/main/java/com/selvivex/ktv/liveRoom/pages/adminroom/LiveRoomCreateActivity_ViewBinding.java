/*
 * Connects LiveRoomCreateActivity to its layout: the cover image is stored in ivRoom and also
 * wired to onClickCover. The name field is stored in etRoomName, and the submit button is only
 * wired to onClickCreate. Both click listeners debounce taps, and unbind clears the fields and
 * listeners, once only.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class LiveRoomCreateActivity_ViewBinding implements Unbinder {
  private LiveRoomCreateActivity target;

  private View view;

  private View view2;

  public LiveRoomCreateActivity_ViewBinding(final LiveRoomCreateActivity target, View source) {
    this.target = target;

    // This local shadows the field; the cover view is saved through this.view and the submit view
    // in view2, so unbind can detach both listeners.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_room, "field 'ivRoom' and method 'onClickCover'");
    target.ivRoom = Utils.castView(view, R.id.iv_room, "field 'ivRoom'", ImageView.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCover();
      }
    });
    target.etRoomName = Utils.findRequiredViewAsType(source, R.id.et_room_name, "field 'etRoomName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickCreate'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCreate();
      }
    });
  }

  @Override
  public void unbind() {
    LiveRoomCreateActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRoom = null;
    target.etRoomName = null;

    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
