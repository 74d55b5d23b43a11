/*
 * Lists monthly sales totals, one item_sale_history row per SaleMonthItem. Each row shows the
 * month text as given and the amount converted with String.valueOf. The static holder keeps only
 * its two views and no reference to the bound item.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.models.SaleMonthItem;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.sing.R;

import java.util.List;

public class SaleHistoryAdapter extends BaseRecyclerAdapter<SaleMonthItem> {
    public SaleHistoryAdapter(List<SaleMonthItem> items) {
        super(items);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_sale_history;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are skipped rather than bound.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(getItem(position));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_amount)
        TextView tvAmount;

        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(SaleMonthItem item) {
            // A null item leaves the recycled row showing whatever it displayed before.
            if (item != null) {
                tvTime.setText(item.month);
                tvAmount.setText(String.valueOf(item.amount));
            }
        }
    }
}
