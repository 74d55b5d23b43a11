/*
 * Connects FloatAdView's two image fields to views in the inflated layout and routes their clicks
 * to jump and closeAD, then undoes all of it on unbind.
 */
package com.selvivex.ktv.pages.player.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class FloatAdView_ViewBinding implements Unbinder {
  private FloatAdView target;

  private View ivAdView;

  private View ivAdCloseView;

  /**
   * findRequiredView throws if either id is absent from source, and each listener is a
   * DebouncingOnClickListener, which filters rapid repeated taps.
   */
  public FloatAdView_ViewBinding(final FloatAdView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'jump'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    ivAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ad_close, "field 'ivAdClose' and method 'closeAD'");
    target.ivAdClose = Utils.castView(view, R.id.iv_ad_close, "field 'ivAdClose'", ImageView.class);
    ivAdCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAD();
      }
    });
  }

  @Override
  public void unbind() {
    FloatAdView target = this.target;
    // A second unbind fails fast; the target reference is dropped, then the fields and click
    // listeners are cleared so the views stop holding the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAd = null;
    target.ivAdClose = null;

    ivAdView.setOnClickListener(null);
    ivAdView = null;
    ivAdCloseView.setOnClickListener(null);
    ivAdCloseView = null;
  }
}
