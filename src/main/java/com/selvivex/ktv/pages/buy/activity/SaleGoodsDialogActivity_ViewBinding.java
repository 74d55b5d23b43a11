/*
 * Connects a SaleGoodsDialogActivity to its list, header and add-more views, and forwards
 * debounced taps on add-more and the root view to addGoods and close. unbind clears the fields and
 * listeners and throws if called twice.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class SaleGoodsDialogActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the binding is already released.
   */
  private SaleGoodsDialogActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View viewTvAddMore;

  private View viewRootView;

  public SaleGoodsDialogActivity_ViewBinding(final SaleGoodsDialogActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    // Looked up once as a plain View so the same object serves as the field, the stored reference
    // and the owner of the addGoods listener.
    view = Utils.findRequiredView(source, R.id.tv_add_more, "field 'tvAddMore' and method 'addGoods'");
    target.tvAddMore = Utils.castView(view, R.id.tv_add_more, "field 'tvAddMore'", TextView.class);
    viewTvAddMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addGoods();
      }
    });
    view = Utils.findRequiredView(source, R.id.rootView, "method 'close'");
    viewRootView = view;
    // The root view covers the screen, so taps outside the content call close.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    SaleGoodsDialogActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvHead = null;
    target.tvAddMore = null;

    // Removing each listener drops that listener's captured reference to the activity.
    viewTvAddMore.setOnClickListener(null);
    viewTvAddMore = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;
  }
}
