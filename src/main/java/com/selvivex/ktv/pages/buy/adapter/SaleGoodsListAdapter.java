/*
 * Shows goods in a RecyclerView with one item_sale_goods row each, in sell mode or buy mode as
 * chosen at construction. Tapping a row reports its goods to itemClickListener, and tapping the
 * action button reports them to actionListener. Both listeners are read from the adapter when the
 * click happens and may be null. In sell mode the action button offers to sell, or shows a
 * disabled in-sale label when the goods are already on sale. In buy mode it always shows the buy
 * label.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.Goods;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;

import java.util.List;

public class SaleGoodsListAdapter extends BaseRecyclerAdapter<Goods> {
    SingleCallback<Goods> actionListener;
    /**
     * true gives the sell or in-sale button; false gives the buy button.
     */
    boolean sellMode;

    SingleCallback<Goods> itemClickListener;

    public SaleGoodsListAdapter(List<Goods> items, boolean sellMode, SingleCallback<Goods> actionListener,
                                SingleCallback<Goods> itemClickListener) {
        super(items);
        this.sellMode = sellMode;
        this.itemClickListener = itemClickListener;
        this.actionListener = actionListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new GoodsViewHolder(itemView);
    }


    /**
     * Delegates to the base class unchanged.
     */
    @Override
    public List<Goods> getItems() {
        return super.getItems();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_sale_goods;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are skipped rather than bound.
        if (holder instanceof GoodsViewHolder) {
            ((GoodsViewHolder)holder).bind(getItem(position));
        }
    }

    /**
     * Non-static so it can read the adapter's listeners and sellMode.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_goods)
        ImageView ivGoods;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_price)
        TextView tvPrice;

        @BindView(R.id.tv_old_price)
        TextView tvOldPrice;

        @BindView(R.id.tv_buy_count)
        TextView tvBuyCount;

        @BindView(R.id.tv_action)
        TextView tvAction;

        /**
         * The goods most recently bound. It is null after bind(null), and the listeners then
         * receive that null.
         */
        Goods goods;

        public GoodsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The whole row reports item clicks, while taps on the action button go to clickAction
            // through its own listener.
            view.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View view) {
            if (itemClickListener != null) {
                itemClickListener.onCallback(goods);
            }
        }

        @OnClick(R.id.tv_action)
        public void clickAction() {
            if (actionListener != null) {
                actionListener.onCallback(goods);
            }
        }

        public void bind(Goods goods) {
            // Stored before the null check, so a null item clears the holder's goods but leaves
            // the old texts on screen.
            this.goods = goods;

            if (goods != null) {
                ImageLoader.with(itemView.getContext())
                        .displayNoTransform(ivGoods,
                                0, goods.getImgUrl());

                tvName.setText(goods.name);
                tvPrice.setText(goods.getPriceStr());
                tvOldPrice.setText(goods.getOldPriceStr());

                // Re-enabled on every bind because a recycled holder may have been disabled by the
                // in-sale branch. The sell branch below relies on this rather than enabling the
                // button itself.
                tvAction.setEnabled(true);

                tvBuyCount.setText(LocaleUtils.getFormattedString(R.string.Buy_Sale_Count, goods.sale_volume));

                if (sellMode) {
                    // Goods already on sale get no background, a fixed grey text colour and a
                    // disabled button, so they cannot be offered again.
                    if (goods.isInSale()) {
                        tvAction.setBackground(null);
                        tvAction.setTextColor(0xFFBCBCBC);
                        tvAction.setEnabled(false);

                        tvAction.setText(LocaleUtils.getString(R.string.Buy_In_Sale));
                    } else {
                        tvAction.setBackgroundResource(R.drawable.corner_99_stroke);
                        tvAction.setTextColor(itemView.getResources().getColor(R.color.base_txt_gray3));

                        tvAction.setText(LocaleUtils.getString(R.string.Buy_Btn_Sell));
                    }
                } else {
                    // Buy mode ignores the on-sale state and always shows the red buy button.
                    tvAction.setBackgroundResource(R.drawable.corner_red_full_stroke);
                    tvAction.setTextColor(itemView.getResources().getColor(R.color.selvivex_base_red));

                    tvAction.setText(LocaleUtils.getString(R.string.Buy_Btn_Label));
                }
            }
        }
    }
}
