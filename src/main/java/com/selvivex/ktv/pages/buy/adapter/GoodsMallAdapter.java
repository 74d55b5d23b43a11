/*
 * Shows Goods as item_goods_mall rows with an image, name and price, where a tap logs two
 * analytics events and opens the detail screen for that item. The adapter holds no listener or
 * state of its own. Each holder keeps the item from its last bind and uses it when clicked.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.Goods;
import com.selvivex.ktv.pages.buy.activity.GoodsDetail4ShoppingActivity;
import com.selvivex.ktv.ui.widget.RatioImageView;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.sing.R;

import java.util.List;

public class GoodsMallAdapter extends BaseRecyclerAdapter<Goods> {

    public GoodsMallAdapter(List<Goods> goodsList) {
        super(goodsList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder)
            ((ViewHolder) holder).bind(getItem(position));
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_goods_mall;
    }

    /**
     * Static because it needs nothing from the adapter; it starts the detail screen from the
     * context of its own row view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_goods)
        RatioImageView ivGoods;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        Goods goods;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View v) {
            // Both events are logged before the detail screen starts, and the second one passes
            // the tapped item's goods id.
            analytics.core.Analytics.logEvent("Mall_goods_click", Double.valueOf(1.0));
            AnalyticsEvents.trackShow("MallGoodsListPage",
                    String.valueOf(goods.goodsid), "MallGoodsDetailPage");
            GoodsDetail4ShoppingActivity.start(itemView.getContext(), goods);
        }

        public void bind(Goods goods) {
            this.goods = goods;
            // Only the image, name and price are updated; a null item leaves the previous values
            // in place.
            if (goods != null) {
                ImageLoader.with(itemView).displayNoTransform(ivGoods, 0, goods.getImgUrl());
                tvGoodsName.setText(goods.name);
                tvPrice.setText(goods.getPriceStr());
            }
        }
    }
}
