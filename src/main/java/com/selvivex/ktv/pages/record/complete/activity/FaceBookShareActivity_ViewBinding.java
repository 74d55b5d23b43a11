/*
 * Looks up the seven views of FaceBookShareActivity's layout by id, stores them in the activity's
 * fields and nulls them again on unbind.
 */
package com.selvivex.ktv.pages.record.complete.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class FaceBookShareActivity_ViewBinding implements Unbinder {
  private FaceBookShareActivity target;

  public FaceBookShareActivity_ViewBinding(FaceBookShareActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from source or its view is not of the
    // given class, so layout mismatches fail at bind time rather than later.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ivMvMaskLeft = Utils.findRequiredViewAsType(source, R.id.iv_mv_mask_left, "field 'ivMvMaskLeft'", ImageView.class);
    target.ivMvMaskRight = Utils.findRequiredViewAsType(source, R.id.iv_mv_mask_right, "field 'ivMvMaskRight'", ImageView.class);
    target.ivCoverRight = Utils.findRequiredViewAsType(source, R.id.iv_cover_right, "field 'ivCoverRight'", ImageView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_songName, "field 'tvSongName'", TextView.class);
    target.tvDescLeftNum = Utils.findRequiredViewAsType(source, R.id.tv_descLeftNum, "field 'tvDescLeftNum'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
  }

  @Override
  public void unbind() {
    FaceBookShareActivity target = this.target;
    // Unbinding twice throws; the target is dropped before its fields are cleared, so the binding
    // no longer references the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.ivMvMaskLeft = null;
    target.ivMvMaskRight = null;
    target.ivCoverRight = null;
    target.tvSongName = null;
    target.tvDescLeftNum = null;
    target.etDesc = null;
  }
}
