/*
 * A constraint layout that shows a price label beside a price value, both taken from an inner
 * layout it inflates into itself. The attribute constructor reads an optional label string
 * resource in init. onFinishInflate then inflates the inner layout, binds the two text views and
 * applies that label. The code-only constructor calls onFinishInflate itself, because no XML
 * inflation will call it.
 */
package com.selvivex.ktv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.ResourceIds;
import com.selvivex.sing.R;

public class GoodsOrderPriceLabelView extends ConstraintLayout {
  @BindView(R.id.tv_price_label)
  TextView tvPriceLabel;
  @BindView(R.id.tv_price)
  TextView tvPrice;

  private int labelResId;

  public GoodsOrderPriceLabelView(Context context) {
    super(context);
    init(null, 0);
    onFinishInflate();
  }

  public GoodsOrderPriceLabelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    inflate(getContext(), R.layout.v_order_price_label, this);
    ButterKnife.bind(this, this);

    // Zero means the attribute was absent, so the label text from the inner layout is left as it
    // is.
    if (labelResId != 0) {
      tvPriceLabel.setText(labelResId);
    }
  }

  private void init(AttributeSet attrs, int defStyle) {
    final TypedArray a = getContext().obtainStyledAttributes(
        attrs, ResourceIds.StyleableAttrs.OrderPriceLabelView
    );
    labelResId = a.getResourceId(R.styleable.OrderPriceLabelView_pricelabel_text, 0);
    a.recycle();
  }

  /**
   * tvPrice is bound only in onFinishInflate, so this must not be called before that runs.
   */
  public void setPrice(String price) {
    tvPrice.setText(price);
  }
}
