/*
 * Assigns ImagePreviewFragment's six view fields from the inflated layout by id, failing fast
 * through ButterKnife's required-view lookup, and sets them back to null on unbind.
 */
package com.selvivex.ktv.imagepicker.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class ImagePreviewFragment_ViewBinding implements Unbinder {
  private ImagePreviewFragment target;

  public ImagePreviewFragment_ViewBinding(ImagePreviewFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or its view has a different class, and the field name
    // appears in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.vTitle, "field 'vTitle'", FrameLayout.class);
    target.tvCheckState = Utils.findRequiredViewAsType(source, R.id.tv_checkState, "field 'tvCheckState'", TextView.class);
    target.vBottom = Utils.findRequiredViewAsType(source, R.id.v_bottom, "field 'vBottom'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ImagePreviewFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references to the views of the destroyed layout.
    target.recyclerView = null;
    target.tvTitle = null;
    target.tvSubmit = null;
    target.vTitle = null;
    target.tvCheckState = null;
    target.vBottom = null;
  }
}
