/*
 * Lists sales sessions, one item_sale_order row per SaleTotalItem. Each row shows the session
 * start time, its elapsed duration and one GoodsSubItemView per item sold. Rows are bound by
 * position from the base adapter's item list. The holder is static and keeps no reference to the
 * adapter or to the bound item.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.models.SaleItem;
import com.selvivex.ktv.models.SaleTotalItem;
import com.selvivex.ktv.pages.buy.views.GoodsSubItemView;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.DateTimeUtils;
import com.selvivex.sing.R;

import java.util.List;

public class SaleDetailAdapter extends BaseRecyclerAdapter<SaleTotalItem> {

    public SaleDetailAdapter(List<SaleTotalItem> items) {
        super(items);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_sale_order;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are skipped rather than bound.
        if (holder instanceof ViewHolder) {
            ((ViewHolder)holder).bind(getItem(position));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.tv_duration)
        TextView tvDuration;

        @BindView(R.id.layout_sale_list)
        LinearLayout layoutSaleList;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(SaleTotalItem item) {
            // A null item leaves the recycled row showing its previous content.
            if (item == null) {
                return;
            }

            // starttime is in seconds and is widened to long milliseconds before formatting.
            tvTime.setText(DateTimeUtils.formatDateTime(item.starttime * 1000L));
            tvDuration.setText(DateTimeUtils.formatElapsed(item.duration));

            List<SaleItem> sales = item.getSell_list();
            // The old rows are cleared first, so a recycled holder never shows another item's sales.
            layoutSaleList.removeAllViews();
            // A missing or empty sale list leaves the container empty after the clear above.
            if (!CheckUtils.isEmpty(sales)) {
                for (SaleItem sale: sales) {
                    GoodsSubItemView view = new GoodsSubItemView(itemView.getContext());
                    // The summary passes amount, pay count and price, in that order, into the
                    // three placeholders of the localized template.
                    view.setDataInSaleCenter(sale.goodsinfo,
                            LocaleUtils.getFormattedString(R.string.Buy_Sale_Price_Census, sale.getAmountStr(), String.valueOf(sale.paycnt), sale.getPriceStr()));
                    layoutSaleList.addView(view);
                }
            }
        }
    }
}
