/*
 * Lists gold-coin purchase options, one row per GoldPrice, and reports a tap on a row's price
 * label to an optional OnItemClickListener. Each bind writes the coin amount, optional extra tip,
 * gift text and price label from the GoldPrice. The optional labels are hidden when their text is
 * empty.
 */
package com.selvivex.ktv.pages.personal.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.pages.personal.models.GoldPrice;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.sing.R;

import java.util.List;

public class PersonalGoldAdapter extends BaseRecyclerAdapter<GoldPrice> {

    /**
     * Set after construction via setOnItemClickListener; while it is null, taps on the price label
     * are ignored.
     */
    private OnItemClickListener listener;

    public PersonalGoldAdapter(List<GoldPrice> data) {
        super(data);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(getItem(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.personal_gold_item;
    }

    public interface OnItemClickListener {
        void onItemClick(GoldPrice goldPrice);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        GoldPrice goldPrice;

        @BindView(R.id.tv_golden_price)
        TextView tvGoldenPrice;

        @BindView(R.id.tv_golden_value)
        TextView tvGoldenValue;

        @BindView(R.id.tv_golden_extra_tip)
        TextView tvGoldenExtraTip;

        @BindView(R.id.tv_gift)
        TextView tvGift;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(GoldPrice goldPrice) {
            this.goldPrice = goldPrice;

            // A non-empty discounted coin amount replaces the regular one. TextUtils.isEmpty
            // treats null and "" alike, so either one falls back to the regular amount.
            if (TextUtils.isEmpty(goldPrice.getDiscount_goldcoin())) {
                tvGoldenValue.setText(goldPrice.getGoldcoin_showtip());
            } else {
                tvGoldenValue.setText(goldPrice.getDiscount_goldcoin());
            }

            if (TextUtils.isEmpty(goldPrice.getMsgdesc())) {
                // Both branches set text and visibility, so a recycled row takes on this item's
                // state whichever branch ran before.
                tvGoldenExtraTip.setText("");
                tvGoldenExtraTip.setVisibility(View.GONE);
            } else {
                tvGoldenExtraTip.setText(goldPrice.getMsgdesc());
                tvGoldenExtraTip.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(goldPrice.getGive_coins())) {
                tvGift.setText("");
                tvGift.setVisibility(View.GONE);
            } else {
                tvGift.setText(goldPrice.getGive_coins());
                tvGift.setVisibility(View.VISIBLE);
            }

            tvGoldenPrice.setText(goldPrice.getMoney_showtip());
            // Only the price label is clickable, not the whole row. The holder itself is the
            // listener and reads goldPrice at click time, so it reports whatever the latest bind
            // stored.
            tvGoldenPrice.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(goldPrice);
            }
        }
    }
}
