/*
 * Shows the shopping cart as a RecyclerView list. Each row shows one ShoppingCartInfo with its
 * picture, name, price, chosen attributes, quantity stepper, selection mark and stock warning. The
 * base adapter inflates item_shopping_cart for each row, createViewHolder wraps it in a
 * ViewHolder, and onBindViewHolder hands the item at that position to ViewHolder.bind. Taps and
 * quantity changes are not applied here; each is passed with its item to the OnCartActionListener
 * given at construction. If that listener is null, the events are dropped. editMode is shared by
 * every row and is read only while a row is being bound.
 */
package com.selvivex.ktv.pages.buy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.core.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.Goods;
import com.selvivex.ktv.models.ShoppingCartInfo;
import com.selvivex.ktv.ui.widget.GoodsAmountLayout;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.ViewUtils;
import com.selvivex.sing.R;

import java.util.List;

public class ShoppingCartAdapter extends BaseRecyclerAdapter<ShoppingCartInfo> {

    /**
     * Receives every row event. It is package-private so the inner ViewHolder can read it
     * directly.
     */
    OnCartActionListener listener;
    private boolean editMode;

    @SuppressWarnings("WeakerAccess")
    public interface OnCartActionListener {
        void onCountChange(ShoppingCartInfo info, int count);

        void onCheckClick(ShoppingCartInfo info);

        void onAttrClick(ShoppingCartInfo info);

        void onItemClick(ShoppingCartInfo info);
    }

    public ShoppingCartAdapter(List<ShoppingCartInfo> items, OnCartActionListener listener) {
        super(items);
        this.listener = listener;
    }

    /**
     * Only changes the flag. Rows already on screen keep their old look until they are bound
     * again, so the caller has to trigger a rebind.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int type) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(getItem(position));
        }
    }

    public List<ShoppingCartInfo> getCartItems() {
        return getItems();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_shopping_cart;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_checked)
        ImageView ivChecked;
        @BindView(R.id.iv_goods)
        ImageView ivGoods;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_attr)
        TextView tvAttr;
        @BindView(R.id.layout_count)
        GoodsAmountLayout layoutCount;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.layout_root)
        View mLayoutRoot;
        @BindView(R.id.tv_section)
        View mSection;
        @BindView(R.id.line)
        View line1;
        @BindView(R.id.line2)
        View line2;
        @BindView(R.id.tv_error)
        TextView tvError;

        /**
         * The item last passed to bind, read by the click handlers. It is null when bind received
         * null.
         */
        ShoppingCartInfo info;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Views are set again on every bind because rows are recycled. A null item returns early
         * and leaves the row's previous content on screen.
         */
        public void bind(final ShoppingCartInfo item) {
            this.info = item;
            if(item == null) {
                return;
            }

            // bgType picks the row's rounded corners: 1 and 3 round the top, 2 rounds the bottom,
            // and 0 or any other value gives a plain white background.
            switch (item.bgType) {
                case 1:
                case 3:
                    mLayoutRoot.setBackgroundResource(R.drawable.corner_white_radius6_top_half);
                    break;
                case 2:
                    mLayoutRoot.setBackgroundResource(R.drawable.corner_white_radius6_bottom_half);
                    break;
                case 0:
                default:
                    mLayoutRoot.setBackgroundColor(0xFFFFFFFF);
                    break;
            }

            // Only bgType 3 shows the section header and its two lines.
            ViewUtils.setVisibility(item.bgType == 3 ? View.VISIBLE : View.GONE, new View[]{mSection, line1, line2});
            // Edit mode uses its own selector and the isEditSelected flag, and it shows the mark
            // even for invalid items. Normal mode uses isSelected() and hides the mark for invalid
            // items with INVISIBLE, which keeps its space.
            if (editMode) {
                ivChecked.setVisibility(View.VISIBLE);
                ivChecked.setImageResource(R.drawable.item_shopping_cart_edit_selector);
                ivChecked.setSelected(info.isEditSelected);
            } else {
                ivChecked.setImageResource(R.drawable.item_shopping_cart_selector);
                ivChecked.setSelected(info.isSelected());
                ivChecked.setVisibility(item.isInvalid ? View.INVISIBLE : View.VISIBLE);
            }

            Goods goods = item.goods;
            if (null != goods) {
                ImageLoader.with(itemView.getContext())
                        .displayNoTransform(ivGoods, 0, goods.getImgUrl());
                tvName.setText(goods.name);
                tvPrice.setText(goods.getPriceStr());
            }

            // 获取可用的库存数
            int maxCount = item.getMaxCount();
            // The attribute line appears only when a SKU has been chosen.
            if (null != item.selectedSku) {
                tvAttr.setVisibility(View.VISIBLE);
                tvAttr.setText(item.selectedSku.getAttributeDesc());
            } else {
                tvAttr.setVisibility(View.GONE);
            }

            // 数量变化
            layoutCount.setMaxCount(maxCount);
            layoutCount.setCount(item.num);
            // The warning is hidden first and shown again below only if one of the stock checks
            // matches.
            tvError.setVisibility(View.GONE);

            //是否可购买
            tvName.setEnabled(!item.isInvalid);
            // Invalid items get a disabled name and price and skip the stock checks, so they never
            // show a warning.
            tvPrice.setEnabled(!item.isInvalid);
            if (!item.isInvalid) {
                // With no stock left, the mark is hidden outside edit mode. If a SKU is selected,
                // a tip asks for another SKU. Otherwise the out-of-stock tip shows and the name
                // and price are disabled, as for an invalid item.
                if (maxCount == 0) {
                    // 不可购买,隐藏选择按钮
                    ivChecked.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
                    tvError.setVisibility(View.VISIBLE);
                    if (item.selectedSku != null) {
                        tvError.setText(LocaleUtils.getString(R.string.Cart_Tip_Change_Sku));
                    } else {
                        tvError.setText(LocaleUtils.getString(R.string.Cart_Tip_Stock_None));
                        tvName.setEnabled(false);
                        tvPrice.setEnabled(false);
                    }
                } else if (item.num > maxCount) {
                    // 不可购买,隐藏选择按钮
                    ivChecked.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(LocaleUtils.getFormattedString(R.string.Cart_Tip_Change_Num, maxCount));
                } else if (maxCount - item.num < 10) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(LocaleUtils.getString(R.string.Cart_Tip_Stock_Less));
                }
            }
            // The listener is replaced on every bind, so quantity changes report the item this row
            // shows now, not one it showed before it was recycled.
            layoutCount.setCountUpdateListener(
                    (newCount, isIncrease) -> onCountChanged(item, newCount, isIncrease));
        }

        private void onCountChanged(ShoppingCartInfo cartInfo, int newCount, boolean isIncrease){
            // The event is logged with value 1 on every step, whether or not a listener is set.
            Analytics.logEvent(isIncrease ? "Mallcar_quantity_increase" : "Mallcar_quantity_reduce", 1D);
            if (null != listener) {
                listener.onCountChange(cartInfo, newCount);
            }
        }

        /**
         * Hooked up by the binding class. It passes info, which is null if the row was bound with
         * null.
         */
        @SuppressWarnings("unused")
        @OnClick(R.id.iv_checked)
        void onClickChecked() {
            if (null != listener) {
                listener.onCheckClick(info);
            }
        }

        @SuppressWarnings("unused")
        @OnClick({R.id.iv_goods, R.id.tv_name})
        void onItemClicked() {
            if (null != listener) {
                listener.onItemClick(info);
            }
        }

        @SuppressWarnings("unused")
        @OnClick(R.id.tv_attr)
        void onClickAttr() {
            if (null != listener) {
                listener.onAttrClick(info);
            }
        }
    }
}
