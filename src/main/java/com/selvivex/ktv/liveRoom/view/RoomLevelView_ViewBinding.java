/*
 * ButterKnife.bind locates this binding by the target's class name. The constructor fills both
 * annotated fields of RoomLevelView and fails if an id is missing or has the wrong view type;
 * unbind clears them.
 */
package com.selvivex.ktv.liveRoom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class RoomLevelView_ViewBinding implements Unbinder {
  private RoomLevelView target;

  public RoomLevelView_ViewBinding(RoomLevelView target, View source) {
    this.target = target;

    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
  }

  @Override
  public void unbind() {
    RoomLevelView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLevel = null;
    target.tvLevel = null;
  }
}
