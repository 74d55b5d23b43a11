/*
 * Connects ShoppingCartActivity to its layout. The constructor finds five views by id, casts them
 * into the activity's fields, and gives the select-all, pay and delete views click listeners that
 * call onClickSelectAll, goPay and onClickDel. unbind undoes all of this once, nulling the fields
 * and removing the listeners; a second call throws IllegalStateException.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.sing.R;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
  private ShoppingCartActivity target;

  private View cbSelectedView;
  private View tvPayView;
  private View tvDeleteView;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here rather than later as
   * a null field.
   */
  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", AutoDismissSwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cb_selected, "field 'cbSelected' and method 'onClickSelectAll'");
    target.cbSelected = Utils.castView(view, R.id.cb_selected, "field 'cbSelected'", TextView.class);
    cbSelectedView = view;
    // DebouncingOnClickListener filters rapid repeated taps, so a double tap on pay or delete runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'goPay'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClickDel'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDel();
      }
    });
  }

  @Override
  public void unbind() {
    ShoppingCartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails the check above.
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.cbSelected = null;
    target.tvPay = null;
    target.tvDelete = null;

    // The views are kept only so their listeners can be removed here, which drops the listeners'
    // hold on the activity.
    cbSelectedView.setOnClickListener(null);
    cbSelectedView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
