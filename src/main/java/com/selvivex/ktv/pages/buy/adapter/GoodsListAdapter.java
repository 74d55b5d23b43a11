/*
 * Lists Goods as item_goods rows with a picture, name, tactic price text and free-post label,
 * where tapping a row toggles that item's isSelected flag. The click handler flips the flag on the
 * Goods object itself, updates the check mark at once and then reports the item through the
 * SingleCallback given at construction. Because of this, callers can read the current selection
 * back from the items returned by getItems.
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
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;

import java.util.List;

public class GoodsListAdapter extends BaseRecyclerAdapter<Goods> {

    SingleCallback<Goods> listener;

    public GoodsListAdapter(List<Goods> goodsList, SingleCallback<Goods> listener) {
        super(goodsList);
        this.listener = listener;
    }


    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new GoodsViewHolder(view);
    }

    @Override
    public List<Goods> getItems() {
        return super.getItems();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsViewHolder) {
            ((GoodsViewHolder)holder).bind(getItem(position));
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_goods;
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_goods)
        ImageView ivGoods;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.iv_checked)
        ImageView ivChecked;
        @BindView(R.id.tv_free_post)
        TextView tvFreePost;

        Goods goods;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is stored on the Goods object rather than the holder, so the choice
                    // survives holder reuse and is shown again when bind reads it.
                    goods.isSelected = !goods.isSelected;
                    ivChecked.setSelected(goods.isSelected);
                    if (listener != null) {
                        listener.onCallback(goods);
                    }
                }
            });
        }

        public void bind(Goods goods) {
            ivChecked.setSelected(goods.isSelected);

            this.goods = goods;
            if (goods != null) {
                // The free-post label is shown only when isFressPostpage is true, and hidden
                // otherwise so a reused row does not keep it.
                tvFreePost.setVisibility(this.goods.isFressPostpage() ? View.VISIBLE : View.GONE);
                ImageLoader.with(itemView.getContext()).displayNoTransform(ivGoods, 0, goods.getImgUrl());
                tvName.setText(goods.name);
                // The price text comes from getTacticStr, while the mall list uses getPriceStr for
                // the same model.
                tvPrice.setText(goods.getTacticStr());
            }
        }
    }
}
