/*
 * Connects SmallGiftView's annotated fields to its inflated layout. The constructor looks up each
 * required id under source, and unbind drops the five references.
 */
package com.selvivex.ktv.pages.gift;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.UserMedalView;
import com.selvivex.sing.R;

public class SmallGiftView_ViewBinding implements Unbinder {
  private SmallGiftView target;

  public SmallGiftView_ViewBinding(SmallGiftView target, View source) {
    this.target = target;

    // rootView is found as a plain View, and the other four are also checked against their
    // declared types; a missing id raises an error naming the quoted field.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.userMedalView = Utils.findRequiredViewAsType(source, R.id.v_medal, "field 'userMedalView'", UserMedalView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.infoView, "field 'infoView'", SmallGiftInfoView.class);
  }

  @Override
  public void unbind() {
    SmallGiftView target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.ivAvatar = null;
    target.userMedalView = null;
    target.ivFlag = null;
    target.infoView = null;
  }
}
