/*
 * Lists cart items read-only on the order-confirmation screen, with one item_cart_confirm_order
 * row per ShoppingCartInfo. The base adapter inflates each row, createViewHolder wraps it in a
 * CartViewHolder, and onBindViewHolder passes the item at that position to bind. bind fills in the
 * picture, name, price, quantity and chosen attributes. There are no listeners or modes; rows only
 * display data.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.Goods;
import com.selvivex.ktv.models.ShoppingCartInfo;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.sing.R;

import java.util.List;

public class ShoppingCartConfirmAdapter extends BaseRecyclerAdapter<ShoppingCartInfo> {

    public ShoppingCartConfirmAdapter(List<ShoppingCartInfo> items) {
        super(items);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int type) {
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof CartViewHolder) {
            ((CartViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_cart_confirm_order;
    }

    class CartViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_goods)
        ImageView ivGoods;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_attr)
        TextView tvAttr;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_count)
        TextView tvCount;

        public CartViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * A null item returns early and leaves the row as it was.
         */
        public void bind(final ShoppingCartInfo item) {
            if(item == null) {
                return;
            }

            Goods goods = item.goods;
            if (null != goods) {
                ImageLoader.with(itemView.getContext())
                        .displayNoTransform(ivGoods, 0, goods.getImgUrl());
                tvName.setText(goods.name);
                tvPrice.setText(goods.getPriceStr());
            } else {
                ivGoods.setImageDrawable(null);
                tvName.setText("");
                tvPrice.setText("");
            }
            // The quantity is shown with an x prefix, so num 3 becomes "x3".
            tvCount.setText("x" + String.valueOf(item.num));

            // The attribute line is hidden when no SKU has been chosen.
            if (null != item.selectedSku) {
                tvAttr.setVisibility(View.VISIBLE);
                tvAttr.setText(item.selectedSku.getAttributeDesc());
            } else {
                tvAttr.setVisibility(View.GONE);
            }
        }
    }
}
