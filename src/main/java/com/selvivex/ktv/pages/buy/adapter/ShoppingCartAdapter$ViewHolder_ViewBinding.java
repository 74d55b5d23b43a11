/*
 * Wires the shopping-cart row's views into ShoppingCartAdapter.ViewHolder and sends taps to its
 * handlers. The constructor looks up each view by id under the row's root and assigns it to the
 * holder's field. For four of the views it also installs a click listener that calls a holder
 * method. unbind later reverses all of this. The four clickable views are kept in this object's
 * own fields because unbind must still reach them to detach the listeners after the holder's
 * fields have been cleared.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.GoodsAmountLayout;
import com.selvivex.sing.R;

@SuppressWarnings("ALL")
public class ShoppingCartAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private ShoppingCartAdapter.ViewHolder target;

  private View viewIvChecked;

  private View viewIvGoods;

  private View viewTvName;

  private View viewTvAttr;

  public ShoppingCartAdapter$ViewHolder_ViewBinding(final ShoppingCartAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the row's view tree, so a layout missing
    // any of these views fails here at construction rather than at first use. castView likewise
    // fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_checked, "field 'ivChecked' and method 'onClickChecked'");
    target.ivChecked = Utils.castView(view, R.id.iv_checked, "field 'ivChecked'", ImageView.class);
    viewIvChecked = view;
    // ButterKnife's debouncing listener ignores a tap that follows another debounced tap too
    // quickly, so a quick double tap does not toggle the mark twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_goods, "field 'ivGoods' and method 'onItemClicked'");
    target.ivGoods = Utils.castView(view, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
    viewIvGoods = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    // Both the image and the name call onItemClicked, so tapping either one triggers the same item
    // action.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onItemClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    viewTvName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attr, "field 'tvAttr' and method 'onClickAttr'");
    target.tvAttr = Utils.castView(view, R.id.tv_attr, "field 'tvAttr'", TextView.class);
    viewTvAttr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAttr();
      }
    });
    // These views get no click handler and are only assigned to the holder.
    target.layoutCount = Utils.findRequiredViewAsType(source, R.id.layout_count, "field 'layoutCount'", GoodsAmountLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
    target.mSection = Utils.findRequiredView(source, R.id.tv_section, "field 'mSection'");
    target.line1 = Utils.findRequiredView(source, R.id.line, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  public void unbind() {
    ShoppingCartAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChecked = null;
    target.ivGoods = null;
    target.tvName = null;
    target.tvAttr = null;
    target.layoutCount = null;
    target.tvPrice = null;
    target.mLayoutRoot = null;
    target.mSection = null;
    target.line1 = null;
    target.line2 = null;
    target.tvError = null;

    // Listeners are removed from the kept views so they stop calling into the released holder.
    viewIvChecked.setOnClickListener(null);
    viewIvChecked = null;
    viewIvGoods.setOnClickListener(null);
    viewIvGoods = null;
    viewTvName.setOnClickListener(null);
    viewTvName = null;
    viewTvAttr.setOnClickListener(null);
    viewTvAttr = null;
  }
}
