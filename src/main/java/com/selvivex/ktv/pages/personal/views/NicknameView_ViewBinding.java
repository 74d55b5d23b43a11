/*
 * Fills a NicknameView's four child fields from a source view by id and clears them in unbind;
 * NicknameView calls ButterKnife.bind with itself as both target and source.
 */
package com.selvivex.ktv.pages.personal.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.UserLevelView;
import com.selvivex.ktv.ui.widget.UserMedalView;
import com.selvivex.sing.R;

public class NicknameView_ViewBinding implements Unbinder {
  private NicknameView target;

  public NicknameView_ViewBinding(NicknameView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.userLevelView = Utils.findRequiredViewAsType(source, R.id.userLevelView, "field 'userLevelView'", UserLevelView.class);
    target.userMedalView = Utils.findRequiredViewAsType(source, R.id.v_medal, "field 'userMedalView'", UserMedalView.class);
  }

  @Override
  public void unbind() {
    NicknameView target = this.target;
    // target is cleared first, so any repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNickName = null;
    target.ivVip = null;
    target.userLevelView = null;
    target.userMedalView = null;
  }
}
