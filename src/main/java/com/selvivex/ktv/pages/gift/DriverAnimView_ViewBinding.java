/*
 * Binds DriverAnimView's nine annotated fields to views under a source view: the SVGA view, the
 * rank and avatar images, the name, level, medal, rank and description texts, and the bottom card.
 * unbind releases them by setting each field to null. The binding holds the target until unbind,
 * and unbind succeeds only once.
 */
package com.selvivex.ktv.pages.gift;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.selvivex.ktv.ui.widget.UserLevelView;
import com.selvivex.ktv.ui.widget.UserMedalView;
import com.selvivex.sing.R;

public class DriverAnimView_ViewBinding implements Unbinder {
  private DriverAnimView target;

  public DriverAnimView_ViewBinding(DriverAnimView target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws. The driver layout
    // must therefore hold all nine ids, and this one must be an SVGAImageView for the callback
    // setup in DriverAnimView.
    target.driverSvga = Utils.findRequiredViewAsType(source, R.id.driverSvga, "field 'driverSvga'", SVGAImageView.class);
    target.ivRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRank'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    target.userLevelView = Utils.findRequiredViewAsType(source, R.id.userLevelView, "field 'userLevelView'", UserLevelView.class);
    target.vUserMedal = Utils.findRequiredViewAsType(source, R.id.v_user_medal, "field 'vUserMedal'", UserMedalView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.vBottomCard = Utils.findRequiredViewAsType(source, R.id.v_bottomCard, "field 'vBottomCard'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    DriverAnimView target = this.target;
    // Target is cleared before the fields are nulled, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driverSvga = null;
    target.ivRank = null;
    target.ivAvatar = null;
    target.tvNickName = null;
    target.userLevelView = null;
    target.vUserMedal = null;
    target.tvRank = null;
    target.tvDesc = null;
    target.vBottomCard = null;
  }
}
