/*
 * Binds SharePlatformView's four buttons by id and routes a click on each to its handler method.
 * The raw views are kept in fields so unbind can detach their click listeners. unbind also clears
 * the target's fields and this object's own references; after that a second unbind throws.
 */
package com.selvivex.ktv.social.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.AlphableButton;
import com.selvivex.sing.R;

public class SharePlatformView_ViewBinding implements Unbinder {
  private SharePlatformView target;

  private View fbView;
  private View twitterView;
  private View copyView;
  private View moreView;

  public SharePlatformView_ViewBinding(SharePlatformView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout,
    // and castView then checks that the view is an AlphableButton.
    view = Utils.findRequiredView(source, R.id.share_dialog_fb, "field 'shareDialogFb' and method 'onShareDialogFbClicked'");
    target.shareDialogFb = Utils.castView(view, R.id.share_dialog_fb, "field 'shareDialogFb'", AlphableButton.class);
    fbView = view;
    // DebouncingOnClickListener filters clicks that come in quick succession before calling
    // doClick, which forwards to the matching handler on target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareDialogFbClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_dialog_tw, "field 'shareDialogTw' and method 'onShareDialogTwitterClicked'");
    target.shareDialogTw = Utils.castView(view, R.id.share_dialog_tw, "field 'shareDialogTw'", AlphableButton.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareDialogTwitterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_dialog_copy, "field 'shareDialogCopy' and method 'onShareDialogCopyClicked'");
    target.shareDialogCopy = Utils.castView(view, R.id.share_dialog_copy, "field 'shareDialogCopy'", AlphableButton.class);
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareDialogCopyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_dialog_more, "field 'shareDialogMore' and method 'onShareDialogMoreClicked'");
    target.shareDialogMore = Utils.castView(view, R.id.share_dialog_more, "field 'shareDialogMore'", AlphableButton.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareDialogMoreClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SharePlatformView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareDialogFb = null;
    target.shareDialogTw = null;
    target.shareDialogCopy = null;
    target.shareDialogMore = null;

    // Removing the listeners stops the anonymous listeners, which capture target, from keeping it
    // reachable through the views.
    fbView.setOnClickListener(null);
    fbView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
