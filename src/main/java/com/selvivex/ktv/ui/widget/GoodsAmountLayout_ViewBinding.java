/*
 * Wires a GoodsAmountLayout to views found under a source view, and later clears that wiring. The
 * constructor finds the reduce and add text views, stores them on the target and gives each a
 * debounced click listener that calls reduceCount or addCount. It also stores the count text view
 * and the root view. unbind nulls those fields and detaches both listeners; a second call throws
 * IllegalStateException.
 */
package com.selvivex.ktv.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class GoodsAmountLayout_ViewBinding implements Unbinder {
  private GoodsAmountLayout target;

  /**
   * Held only so unbind can remove the click listener from the same view it was set on.
   */
  private View viewReduce;

  private View viewAdd;

  public GoodsAmountLayout_ViewBinding(final GoodsAmountLayout target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this id, so a missing view can
    // be reported against them.
    view = Utils.findRequiredView(source, R.id.tv_reduce, "field 'tvReduce' and method 'reduceCount'");
    target.tvReduce = Utils.castView(view, R.id.tv_reduce, "field 'tvReduce'", TextView.class);
    viewReduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reduceCount();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'addCount'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCount();
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.mRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mRoot'");
  }

  @Override
  public void unbind() {
    GoodsAmountLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind fail the check above instead of clearing
    // twice.
    this.target = null;

    target.tvReduce = null;
    target.tvAdd = null;
    target.tvCount = null;
    target.mRoot = null;

    // Listeners are detached as well as fields cleared, so a click after unbind cannot reach the
    // released target.
    viewReduce.setOnClickListener(null);
    viewReduce = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
