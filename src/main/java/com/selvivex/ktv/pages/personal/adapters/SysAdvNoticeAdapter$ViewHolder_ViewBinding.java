/*
 * Fills a notice row holder's image and title fields from the views with ids iv_campaign and
 * tv_campaign, throwing if either is missing or mistyped. unbind() clears them and throws
 * IllegalStateException if it was already called.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class SysAdvNoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SysAdvNoticeAdapter.ViewHolder target;

  public SysAdvNoticeAdapter$ViewHolder_ViewBinding(SysAdvNoticeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivCampaign = Utils.findRequiredViewAsType(source, R.id.iv_campaign, "field 'ivCampaign'", ImageView.class);
    target.tvCampaign = Utils.findRequiredViewAsType(source, R.id.tv_campaign, "field 'tvCampaign'", TextView.class);
  }

  @Override
  public void unbind() {
    SysAdvNoticeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, which makes the check above fail on any later call.
    this.target = null;

    target.ivCampaign = null;
    target.tvCampaign = null;
  }
}
