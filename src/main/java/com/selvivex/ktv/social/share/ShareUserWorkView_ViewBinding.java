/*
 * Connects ShareUserWorkView's annotated fields and its title click handler to views found inside
 * a source view, and undoes this on unbind. The constructor looks up each required view by id and
 * fails if one is missing or of the wrong type. It also installs a debounced click listener on the
 * share title that calls onClickShareTitle.
 */
package com.selvivex.ktv.social.share;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class ShareUserWorkView_ViewBinding implements Unbinder {
  private ShareUserWorkView target;

  private View shareTitleClickBinding;

  public ShareUserWorkView_ViewBinding(ShareUserWorkView target, View source) {
    this.target = target;

    View view;
    target.rlSonglist = Utils.findRequiredViewAsType(source, R.id.rl_songlist, "field 'rlSonglist'", RecyclerView.class);
    target.rlSharePlate = Utils.findRequiredViewAsType(source, R.id.rl_sharePlate, "field 'rlSharePlate'", RecyclerView.class);
    target.tvPlayList = Utils.findRequiredViewAsType(source, R.id.tv_playlist, "field 'tvPlayList'", TextView.class);
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    view = Utils.findRequiredView(source, R.id.tv_share_title, "method 'onClickShareTitle'");
    shareTitleClickBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareTitle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareUserWorkView target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSonglist = null;
    target.rlSharePlate = null;
    target.tvPlayList = null;
    target.line2 = null;

    // Removes the listener so the view no longer holds a reference that calls into the target.
    shareTitleClickBinding.setOnClickListener(null);
    shareTitleClickBinding = null;
  }
}
