/*
 * Connects GlobalGiftView's annotated fields to the views of its inflated layout. The constructor
 * finds each required id under source and stores the view with its declared type, and unbind
 * releases the references.
 */
package com.selvivex.ktv.pages.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.UserMedalView;
import com.selvivex.sing.R;

public class GlobalGiftView_ViewBinding implements Unbinder {
  private GlobalGiftView target;

  public GlobalGiftView_ViewBinding(GlobalGiftView target, View source) {
    this.target = target;

    // A lookup raises an error naming the quoted field if the id is missing or has another type,
    // so the layout must contain all seven views.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    target.userMedalView = Utils.findRequiredViewAsType(source, R.id.v_medal, "field 'userMedalView'", UserMedalView.class);
    target.giftInfo = Utils.findRequiredViewAsType(source, R.id.giftInfo, "field 'giftInfo'", GlobalGiftInfoView.class);
    target.tvRoomId = Utils.findRequiredViewAsType(source, R.id.tv_roomId, "field 'tvRoomId'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", GlobalGiftParentView.class);
  }

  @Override
  public void unbind() {
    GlobalGiftView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.ivFlag = null;
    target.userMedalView = null;
    target.giftInfo = null;
    target.tvRoomId = null;
    target.ivPic = null;
    target.rootView = null;
  }
}
