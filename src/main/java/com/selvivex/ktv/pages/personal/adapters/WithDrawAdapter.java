/*
 * Lists offers that trade diamonds for coins or cash. An offer's pay button is enabled only when
 * the current balance covers its diamond cost. The owner sets the balance, the currency type and a
 * SingleCallback; tapping an enabled pay button hands that offer to the callback. The holder's
 * views, colours and drawables are injected through ButterKnife.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.pages.personal.models.DiamondsChangeBean;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.CurrencyUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;

import java.util.List;

public class WithDrawAdapter extends BaseRecyclerAdapter<DiamondsChangeBean> {
  /**
   * The diamond balance checked against each item's cost.
   */
  private int balance;
  /**
   * 0 shows the gold-coin price with the coin icon; any other value shows the cash price with the
   * icon for the item's currency. Nothing is redrawn here, so set it before rows are bound.
   */
  private int currencyType;
  private SingleCallback<DiamondsChangeBean> listener;

  public WithDrawAdapter(List<DiamondsChangeBean> items) {
    super(items);
  }

  public void setBalance(int balance) {
    this.balance = balance;
    // Redraws every row so each pay button's enabled state is re-evaluated against the new
    // balance.
    notifyDataSetChanged();
  }

  public void setCurrencyType(int currencyType) {
    this.currencyType = currencyType;
  }

  public void setListener(SingleCallback<DiamondsChangeBean> listener) {
    this.listener = listener;
  }

  @Override
  protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((ViewHolder) holder).bindItem(getItem(position));
  }

  @Override
  protected int getItemLayoutId(int viewType) {
    return R.layout.item_diamonds_change;
  }

  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.diamonds_coin_tv)
    TextView diamondsCoinTv;
    @BindView(R.id.diamonds_pay_tv)
    TextView diamondsPayTv;

    @BindColor(R.color.selvivex_base_txt_black1)
    int black1;
    @BindColor(R.color.base_txt_gray4)
    int gray4;
    @BindDrawable(R.drawable.corner_grey_disable_full)
    Drawable bgDisable;
    @BindDrawable(R.drawable.corner_grey_full)
    Drawable bgEnable;
    @BindDrawable(R.drawable.icon_diamond_disable)
    Drawable diamondDisable;
    @BindDrawable(R.drawable.icon_diamond_black)
    Drawable diamondEnable;

    DiamondsChangeBean item;

    ViewHolder(View itemView) {
      super(itemView);
      // Must run before bindItem, because it fills the views, colours and drawables that bindItem
      // uses.
      ButterKnife.bind(this, itemView);
    }

    public void bindItem(DiamondsChangeBean item) {
      this.item = item;
      // Passes a drawable resource id for the left slot; the zeros leave the other slots empty.
      diamondsCoinTv.setCompoundDrawablesWithIntrinsicBounds(getCurrencyIcon(item), 0, 0, 0);
      diamondsCoinTv.setText(getPriceText(item));
      diamondsPayTv.setText(String.valueOf(item.getDiamonds()));

      // Only a strictly smaller balance disables the button: with a balance of 100, an item
      // costing 100 stays enabled and one costing 101 turns grey.
      if (balance < item.getDiamonds()) {
        diamondsPayTv.setEnabled(false);
        diamondsPayTv.setTextColor(gray4);
        diamondsPayTv.setCompoundDrawablesWithIntrinsicBounds(diamondDisable, null, null, null);
        // Every property is set in both branches because a recycled holder keeps the previous
        // row's state.
        diamondsPayTv.setBackgroundDrawable(bgDisable);
      } else {
        diamondsPayTv.setEnabled(true);
        diamondsPayTv.setTextColor(black1);
        diamondsPayTv.setCompoundDrawablesWithIntrinsicBounds(diamondEnable, null, null, null);
        diamondsPayTv.setBackgroundDrawable(bgEnable);
      }
      // A disabled view does not deliver clicks, so only affordable items reach the listener.
      diamondsPayTv.setOnClickListener(this);
    }

    private int getCurrencyIcon(DiamondsChangeBean item) {
      return currencyType == 0 ? R.drawable.icon_coin_big :
        CurrencyUtils.getCurrencyIcon(item.getCurrency());
    }

    private String getPriceText(DiamondsChangeBean item) {
      return currencyType == 0 ? item.getGoldcoin() : item.getCash();
    }

    @Override
    public void onClick(View v) {
      if (listener != null) {
        listener.onCallback(item);
      }
    }
  }
}
